/*
 * Shows the user's completed identity-document groups and the ones still available, sends taps to
 * the matching capture or review screen, and runs the submit flow. onViewCreated wires two lists
 * and the buttons, and onResume calls refreshView, which fills completedDocumentsList and
 * documentsList from RealmManager. documentSelectedListener and the add button read those lists,
 * so they expect refreshView to have filled them first. Navigation goes through
 * navigateToFragment, which tryBeginNavigation throttles. Submitting runs onSubmitClicked, then
 * submitVerification, showRemainingSubmitsDialog and showPrivacyConsentDialog, and ends with
 * SubmissionViewModel's doSubmission; a recent cached result skips straight to
 * VerificationFragment.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.Constants
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.PIIDocumentsAdapter
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.dataModels.VerificationResult
import ca.sollanor.eidmemobilesdk.extensions.addBackToActionBar
import ca.sollanor.eidmemobilesdk.extensions.fromBytes
import ca.sollanor.eidmemobilesdk.extensions.hasLocationPermission
import ca.sollanor.eidmemobilesdk.extensions.openUrl
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.helpers.LocationHelper
import ca.sollanor.eidmemobilesdk.helpers.PermissionsHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.PermissionsViewModel
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.viewModels.SelectedDocumentViewModel
import ca.sollanor.eidmemobilesdk.viewModels.SubmissionViewModel
import ca.sollanor.eidmemobilesdk.viewModels.showSpinnerWithText
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import org.json.JSONObject
import java.util.Locale

/**
 * Fragment for the document checklist; it also implements PermissionsHelper so onSubmitClicked can
 * call requestLocationPermissions on the host activity.
 */
class DocumentsFragment : Fragment(), PermissionsHelper {

    /**
     * True for up to one second after a navigation starts; tryBeginNavigation sets it and a
     * delayed main-thread post clears it.
     */
    private var navigationPending: Boolean = false
    /**
     * Read from outside through isSubmitRequested.
     */
    internal var submitRequested: Boolean = false

    private lateinit var documentsViewModel: SelectedDocumentViewModel

    /**
     * Holds the stored groups minus Constants.unsupportedTypes; set asynchronously by refreshView
     * and read before every submit and by the add button, so reading it before the first refresh
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var completedDocumentsList: List<PIIGroup>
    /**
     * Groups still offered for selection; refreshView sets it from the second RealmManager query,
     * or setDocumentsList sets it from outside.
     */
    internal lateinit var documentsList: List<PIIGroup>

    /**
     * Rebuilds both lists after the name-reordering dialog closes, so any name change shows up at
     * once.
     */
    private val reorderDismissListener = object : ReorderNamesFragment.DialogDismissListener {
        override fun onDismiss() {
            refreshView()
        }
    }

    companion object

    /**
     * The selectable-documents adapter; taps pass completed = false, so the lookup uses
     * documentsList.
     */
    internal val documentsAdapter: PIIDocumentsAdapter by lazy {
        PIIDocumentsAdapter { doc -> documentSelectedListener(false, doc) }
    }

    /**
     * The completed-documents adapter; taps pass completed = true, so the lookup searches
     * completedDocumentsList.
     */
    private val completedDocumentsAdapter: PIIDocumentsAdapter by lazy {
        PIIDocumentsAdapter(true) { doc -> documentSelectedListener(true, doc) }
    }

    /**
     * First confirmation before a submission: the positive button goes on to
     * showPrivacyConsentDialog, and the negative button does nothing. Every "3" in the message
     * becomes the number of submits left; for example, with a retry limit of 5 and 2 submits so
     * far, it shows 2. No dialog appears when the fragment has no context.
     */
    internal fun showRemainingSubmitsDialog() {
        context?.let { ctx ->
            val body = ctx.getString(R.string.G).replace("3", (Constants.retryLimit - AppSettings.numSubmits).toString())
            EidMeDialogBuilder(ctx)
                    .setTitle(R.string.x5)
                    .setMessage(body)
                    .setPositiveButton(R.string.y) { _, _ -> showPrivacyConsentDialog() }
                    .setNegativeButton(R.string.e) { _, _ -> }
                    .show()
        }
    }

    /**
     * Opens the name-reordering dialog as a child of the parent manager and attaches
     * reorderDismissListener, so the lists refresh when it closes.
     */
    private fun openAdjustNames() {
        val fragment = ReorderNamesFragment()
        fragment.setDismissListener(reorderDismissListener)
        fragment.show(parentFragmentManager, "AdjustNames")
    }

    /**
     * Routes a tapped row. The auto-detect entry goes to card detection without a hint. Any other
     * row is looked up by identifier in completedDocumentsList or documentsList; first throws
     * NoSuchElementException if no group matches. The group is stored in SelectedDocumentViewModel
     * before navigating, so the next screen can read it.
     */
    internal val documentSelectedListener = { completed: Boolean, doc: PIIDocumentsAdapter.Document ->
        if (doc.identifier == "auto-detect") {
            openDetectCard(false)
        } else {
            val docList = if (completed) completedDocumentsList else documentsList
            val group = docList.first { doc.identifier == it.document }
            documentsViewModel.selectDocument(group)
            // Order matters: selfie and phone_information are checked before isExpanded, so they
            // always reopen their own screens. An expanded group of any other type opens the
            // review dialog, even for a passport. Passport is checked before isHidden.
            when {
                group.document == "selfie" -> openSelfie()
                group.document == "phone_information" -> openPhoneNumber()
                group.isExpanded() -> openReviewAddedDocument()
                group.document == "passport" -> openPassportScan()
                group.isHidden() -> openScanCard()
                else -> openManualEntry()
            }
        }
    }

    /**
     * Both card-detection entry points use the "ScanCard" tag, the same one openScanCard uses.
     */
    internal fun openDetectCard(showHintDialog: Boolean) {
        val fragment = DetectCardFragment()
        fragment.setShowHintDialog(showHintDialog)
        navigateToFragment(fragment, "ScanCard")
    }

    internal fun openPhoneNumber() {
        navigateToFragment(EnterPhoneNumberFragment(), "PhoneNumber")
    }

    internal fun openSelfie() {
        navigateToFragment(SelfieFragment(), "Liveness")
    }

    private fun openManualEntry() {
        navigateToFragment(ManualEntryFragment(), "ManualEntry")
    }

    private fun openPassportScan() {
        navigateToFragment(PassportScanFragment(), "PassportScan")
    }

    /**
     * The review screen opens as a dialog and does not replace the main content, so it skips the
     * tryBeginNavigation throttle.
     */
    private fun openReviewAddedDocument() {
        ReviewAddedDocumentFragment().show(parentFragmentManager, "Review")
    }

    private fun openScanCard() {
        navigateToFragment(ScanCardFragment(), "ScanCard")
    }

    /**
     * Checks the requirements and then shows showRemainingSubmitsDialog. In offline scan mode it
     * hands the completed count to Utils and returns quietly if no main fragment exists. Otherwise
     * it loads the groups, enforces the minimum document count, and checks each group's stored
     * data.
     */
    private fun submitVerification() {
        if (AppSettings.offlineDocScan) {
            val mainFragment = Utils.getMainFragment2() ?: return
            Utils.completeOfflineDocScan(mainFragment, completedDocumentsList.size)
        } else {
            // the PII groups to be submitted
            RealmManager.getPIIGroups(true) { groups ->
                val minDocs = AppSettings.minNumberOfDocsRequired
                // Only groups whose type is in Constants.allDocumentTypes count toward the
                // minimum, so selfie or phone groups count only if that list contains them.
                val docs = groups.filter { Constants.allDocumentTypes.contains(it.document) }
                if (minDocs > docs.size) {
                    var defaultErrMsg = getString(R.string.M2)
                    // Puts minDocs into the message's $MIN_NUM_DOCS placeholder; for example, with
                    // minDocs 2 and one counted document, the dialog reports 2.
                    defaultErrMsg = defaultErrMsg.replace("\$MIN_NUM_DOCS", minDocs.toString())
                    val ctx = requireContext()
                    EidMeDialogBuilder(ctx).setTitle(R.string.l5)
                            .setMessage(defaultErrMsg)
                            .setPositiveButton(R.string.q) { dialog, _ -> dialog.dismiss() }
                            .show()
                } else {
                    val correctedName = groups.firstOrNull { it.document == "corrected_name" }
                    // An expanded corrected_name group skips the per-group data check and goes
                    // straight to the submits dialog.
                    if (correctedName != null && correctedName.isExpanded()) {
                        showRemainingSubmitsDialog()
                    } else {
                        var clientKey = ""
                        var clientIV = ""
                        var clientSource = ""
                        var hasMissingData = false
                        // Counts the callbacks that have arrived. The dialog appears only after
                        // the last one, and only if no group returned an empty key. With an empty
                        // group list no callback runs, so no dialog appears.
                        var processedGroups = 0
                        for (group in groups) {
                            // document and title are force-unwrapped, so a group missing either
                            // one throws here.
                            RealmManager.getPIIGroupData(group.document!!, group.title!!) { clKey, postSecret, clSource ->
                                processedGroups++
                                if (clKey.isEmpty()) {
                                    hasMissingData = true
                                } else {
                                    clientKey = clKey
                                    clientIV = postSecret
                                    clientSource = clSource
                                }
                                if (processedGroups == groups.size && !hasMissingData) {
                                    showRemainingSubmitsDialog()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // To prevent multiple taps on a button submitting multiple fragments
    private fun tryBeginNavigation(): Boolean {
        // Returns true when another navigation started within the last second, and the caller then
        // drops the request. Every call re-arms the flag and schedules its own reset 1000 ms
        // later.
        val aborted = navigationPending
        navigationPending = true
        Handler(Looper.getMainLooper()).postDelayed({ navigationPending = false }, 1000)
        return aborted
    }

    /**
     * For each requirement (count, types), subtracts one for each type that any completed document
     * contains, case-insensitively. Unmatched types are kept, and only requirements with a count
     * still above zero are returned. For example, (1, [identity_card, drivers_licence]) with a
     * completed "drivers_licence" drops to 0 and is omitted. Offline scan mode always returns an
     * empty list.
     */
    internal fun computeRemainingRequirements(completedDocs: List<PIIGroup>): List<Pair<Int, List<String>>> {
        if (AppSettings.offlineDocScan) return emptyList()
        Log.d("DocumentsFragment", "completed docs: $completedDocs")
        val requiredDocuments = getRequiredDocuments(AppSettings.scoreConfig)
        val remainingDocuments = mutableListOf<Pair<Int, List<String>>>()

        for ((count, types) in requiredDocuments) {
            var numberNeeded = count
            val typesNeeded = mutableListOf<String>()

            for (type in types) {
                // The test is a substring match, so a completed type containing the required name
                // also counts. The count can go below zero when several types match, and the check
                // below then excludes that requirement.
                if (completedDocs.mapNotNull { it.document?.lowercase() }.firstOrNull { it.contains(type) } != null) {
                    --numberNeeded
                    continue
                }

                typesNeeded.add(type)
            }

            if (numberNeeded > 0) {
                remainingDocuments.add(Pair(numberNeeded, typesNeeded))
            }
        }

        return remainingDocuments
    }

    /**
     * Builds the requirement groups for the identityAssuranceLevel in scoreConfig; getInt throws
     * JSONException when the key is missing or not numeric. Levels 1 to 3 have their own branches,
     * and any other value asks for all four groups.
     */
    private fun getRequiredDocuments(scoreConfig: JSONObject): List<Pair<Int, List<String>>> {
        // Default strings values of the document types for reference
        val idCardTypes = listOf(
                ClaimUtils.DocumentType.IDENTITY_CARD.name.lowercase(),
                ClaimUtils.DocumentType.DRIVERS_LICENCE.name.lowercase(),
                ClaimUtils.DocumentType.SERVICES_CARD.name.lowercase(),
                ClaimUtils.DocumentType.SERVICES_COMBINED_CARD.name.lowercase(),
                ClaimUtils.DocumentType.SERVICES_PHOTO_CARD.name.lowercase(),
                ClaimUtils.DocumentType.PHOTO_CARD.name.lowercase()
        )
        val passportType = listOf(ClaimUtils.DocumentType.PASSPORT.name.lowercase())
        val healthCardTypes = listOf(
                ClaimUtils.DocumentType.HEALTH_CARD.name.lowercase(),
                ClaimUtils.DocumentType.INDIAN_STATUS_CARD.name.lowercase(),
                ClaimUtils.DocumentType.NEXUS.name.lowercase(),
                ClaimUtils.DocumentType.FAST.name.lowercase(),
                ClaimUtils.DocumentType.PRC.name.lowercase()
        )
        val personDeviceTypes = listOf(ClaimUtils.DocumentType.PHONE_NUMBER.name.lowercase())

        val remainingDocuments = mutableListOf<Pair<Int, List<String>>>()
        val idLevel = scoreConfig.getInt("identityAssuranceLevel")
        // At level 1 any supported document type is enough unless an address is required, in which
        // case it must be one of the ID card types.
        if (idLevel == 1) {
            remainingDocuments.add(
                    if (!AppSettings.isAddressRequired) {
                        Pair(1, Constants.allDocumentTypes) // All documents could be submitted instead
                    } else {
                        Pair(1, idCardTypes)
                    }
            )
        } else if (idLevel == 2) {
            // Levels 2 and 3 build the same two requirements.
            remainingDocuments.add(Pair(1, idCardTypes))
            remainingDocuments.add(Pair(1, passportType))
        } else if (idLevel == 3) {
            remainingDocuments.add(Pair(1, idCardTypes))
            remainingDocuments.add(Pair(1, passportType))
        } else {
            remainingDocuments.add(Pair(1, healthCardTypes))
            remainingDocuments.add(Pair(1, idCardTypes))
            remainingDocuments.add(Pair(1, personDeviceTypes))
            remainingDocuments.add(Pair(1, passportType))
        }

        // Every count here is 1, and sortedBy keeps that order, so reversed simply flips insertion
        // order. For example, level 2 yields passport first, then ID cards.
        return remainingDocuments.sortedBy { it.first }.reversed()
    }

    /**
     * Entry point for the submit button. A cached result under 24 hours old is shown again, after
     * a location check when at-home matching is on. Reaching the retry limit also shows the cached
     * result. Otherwise the device must be online and, unless offline scanning is on, have
     * location permission before submitVerification runs.
     */
    internal fun onSubmitClicked() {
        val tempResult = AppSettings.tempVerificationResult
        // 86,400,000 ms is 24 hours; a result saved longer ago is ignored and a new submission is
        // needed.
        if (tempResult != null && System.currentTimeMillis() - 86_400_000 < AppSettings.tempVerificationResultSavedAt) {
            val scoreConfig = AppSettings.scoreConfig
            // get throws JSONException if the key is absent; the comparison is true only when the
            // stored value equals the Int 1.
            if (scoreConfig.get("userAtHomeLocationMatching") == 1) {
                val activity = activity as? AppCompatActivity ?: return
                // The spinner stays up while the location is requested.
                showSpinnerWithText(activity, "")
                val locationCheckCallback = object : LocationHelper.LocationListener {
                    override fun onLocationSuccess(location: android.location.Location) {
                        val submissionHelper = ViewModelProvider(activity).get(SubmissionViewModel::class.java).helper.value
                        // Stores the location as "latitude+longitude" on the submission helper
                        // before the cached result is shown; if no helper is set, the result is
                        // shown without coordinates.
                        submissionHelper?.coords = "${location.latitude}+${location.longitude}"
                        showVerificationResult()
                    }

                    // When the location can't be read, only an error dialog appears and the cached
                    // result is not shown.
                    override fun onLocationFailure(error: Exception) {
                        val ctx = activity.let { this@DocumentsFragment.requireContext() }
                        EidMeDialogBuilder(ctx)
                                .setTitle(R.string.l)
                                .setMessage(R.string.q3)
                                .setPositiveButton(R.string.l5) { diag, _ ->
                                    diag.dismiss()
                                }
                                .show()
                    }
                }
                LocationHelper.requestLocation(requireContext(), locationCheckCallback)
            } else {
                showVerificationResult()
            }
            return
        }
        // Once the allowed submits are used up, the last stored result is shown in place of a new
        // submission.
        if (AppSettings.numSubmits >= Constants.retryLimit) {
            showVerificationResult()
            return
        }
        // otherwise verification requires a new submission
        if (Utils.handleOfflineState(context)) return
        // First check if the app has location perms, and ask for location perms if not
        // Otherwise, check doc requirements, and then submit data, then receive verification result
        val activity = this.activity
        // Without location permission the request is made, and the flow goes on only if
        // PermissionsViewModel already holds true for thirdPermission. Otherwise this tap stops
        // here and the user has to tap submit again.
        if (activity != null && !activity.hasLocationPermission &&
                !AppSettings.offlineDocScan) {
            val activity1 = requireActivity()
            requestLocationPermissions(activity1)
            // Casts context to AppCompatActivity, so a non-AppCompat host would throw here.
            val ctx = context as AppCompatActivity
            val thirdPermAccepted = ViewModelProvider(ctx).get(PermissionsViewModel::class.java)
                    .thirdPermission.value
            if (thirdPermAccepted == null || !thirdPermAccepted) return
        }
        submitVerification()
    }

    /**
     * Rebuilds both lists from two nested RealmManager queries: completed groups first, then
     * selectable ones. completedDocumentsList and documentsList are set inside the callbacks, not
     * before this returns. It does nothing when the fragment is detached.
     */
    private fun refreshView() {
        val ctx = context ?: return
        val activity = activity ?: return
        // get completed doc groups from persistent storage
        RealmManager.getPIIGroups(true) { addedPiiGroups ->
            var showScanButton = false
            // The detect-card entry is offered only while no selfie group is stored.
            if (addedPiiGroups.firstOrNull { it.document == ClaimUtils.DocumentType.SELFIE.name.lowercase() } == null) {
                showScanButton = true
            }
            completedDocumentsList = addedPiiGroups.filter { !Constants.unsupportedTypes.contains(it.document) }
            // Only completed groups that are not selectable and have a document type get a row;
            // the rest are kept in completedDocumentsList but hidden.
            completedDocumentsAdapter.documents = completedDocumentsList.mapNotNull {
                val doc = it.document
                if (!it.isSelectable() && doc != null) {
                    PIIDocumentsAdapter.Document(identifier = doc, name = it.getDisplayName(ctx),
                            required = false)
                } else {
                    null
                }
            }.sortedWith(compareBy({ it.identifier == ClaimUtils.DocumentType.SELFIE.name.lowercase() },
                    { it.identifier }))

            RealmManager.getPIIGroups(false) { selectablePiiGroups ->
                documentsList = selectablePiiGroups

                val selectableDocuments = selectablePiiGroups.map {
                    // Force-unwraps document, so a selectable group without a type throws.
                    PIIDocumentsAdapter.Document(identifier = it.document!!, name = it.getDisplayName(ctx),
                            required = false)
                }.sortedWith(compareBy({ it.identifier == ClaimUtils.DocumentType.SELFIE.name.lowercase() },
                        { it.identifier }))
                // The detect-card button is listed before the selectable documents while no selfie was added
                val cardButton = if (showScanButton) {
                    listOf(
                            PIIDocumentsAdapter.Document(
                                    identifier = "auto-detect",
                                    name = getString(R.string.W),
                                    required = true)
                    )
                } else {
                    listOf()
                }
                // The auto-detect row goes first; documentSelectedListener handles its identifier
                // without a group lookup.
                documentsAdapter.documents = cardButton + selectableDocuments
            }
        }
    }

    /**
     * Replaces the main content unless tryBeginNavigation reports a navigation already in
     * progress. An IllegalStateException from the transaction is logged and that navigation is
     * dropped.
     */
    internal fun navigateToFragment(fragment: Fragment, tag: String) {
        if (tryBeginNavigation()) return
        try {
            parentFragmentManager.replaceMainContent(fragment, tag)
        } catch (e: IllegalStateException) {
            Log.e("DocumentsFragment", "Exception occured")
        }
    }

    /**
     * Second confirmation before submitting. It builds a message with tappable policy links, each
     * followed by an icon, and its positive button calls doSubmission on SubmissionViewModel's
     * helper. The link text to find depends on isEidStandard. It does nothing without a context.
     */
    private fun showPrivacyConsentDialog() {
        val ctx = context ?: return
        val links = ctx.getString(if (AppSettings.isEidStandard) R.string.s else R.string.m)
        val yesInteraction = ctx.getString(R.string.k)

        // The same tinted drawable is reused for every icon span; setBounds is needed because
        // ImageSpan draws using the drawable's bounds.
        val icon: Drawable = ContextCompat.getDrawable(requireContext(), R.drawable.i)!!
        icon.setTint(ContextCompat.getColor(ctx, R.color.o))
        icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)

        // In the standard branch the link text is found case-insensitively, two spaces are
        // inserted after it, and the icon takes the second space. If any index falls out of range,
        // the stack trace is printed and the message becomes null.
        val htmlMessage: SpannableString? = if (AppSettings.isEidStandard) {
            val message = resources.getString(R.string.K1).replace("\"", "")
            var spannable: SpannableString? = null
            try {
                val openIndex = message.lowercase(Locale.ROOT).indexOf(links.lowercase(Locale.ROOT))
                // Two spaces after the link text leave room for the link icon
                val builder = StringBuilder(message)
                // For example, link text 6 long at index 10: spaces go in at 16, the link span
                // covers 10..16, and the icon covers 17..18.
                builder.insert(links.length + openIndex, "  ")
                spannable = SpannableString(builder)

                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openUrl(AppSettings.privacyURL)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                        ds.color = resources.getColor(R.color.o, null)
                    }
                }, openIndex, openIndex + links.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                spannable.setSpan(ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE), openIndex + links.length + 1, openIndex + links.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
            spannable
        } else {
            // The other branch replaces every occurrence of the link text, case-insensitively,
            // with yesInteraction. It then links the first and last occurrences, each followed by
            // two spaces and an icon. On an index error it falls back to the plain message, not
            // null.
            val message = resources.getString(R.string.L1).replace("\"", "")
            var spannable = SpannableString(message)
            try {
                // This index comes from the message before replacement, so it matches the first
                // occurrence only while the text before it is unchanged.
                val openIndex = message.lowercase(Locale.ROOT).indexOf(links.lowercase(Locale.ROOT))
                val replaced = message.replace(links, yesInteraction, true)
                // Shifted by the two spaces inserted after the first link
                val privacyIndex = replaced.lowercase(Locale.ROOT).lastIndexOf(yesInteraction.lowercase(Locale.ROOT)) + 2
                val builder = StringBuilder(replaced)
                builder.insert(yesInteraction.length + openIndex, "  ")
                builder.insert(yesInteraction.length + privacyIndex, "  ")
                spannable = SpannableString(builder)

                val privacyLink = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openUrl(AppSettings.privacyURL)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                        ds.color = resources.getColor(R.color.o, null)
                    }
                }

                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openUrl("https://idvendor.example/privacy-policy")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                        ds.color = resources.getColor(R.color.o, null)
                    }
                }, openIndex, openIndex + yesInteraction.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                spannable.setSpan(ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE), openIndex + yesInteraction.length + 1, openIndex + yesInteraction.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                // privacyLink is the span that opens AppSettings.privacyURL; the first occurrence
                // opens the fixed vendor policy page.
                spannable.setSpan(privacyLink, privacyIndex, privacyIndex + yesInteraction.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                spannable.setSpan(ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE), privacyIndex + yesInteraction.length + 1, privacyIndex + yesInteraction.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
            spannable
        }

        val text = EidMeDialogBuilder(ctx)
                .setTitle(R.string.z4)
                .setMessage(htmlMessage)
                .setPositiveButton(R.string.d) { _, _ ->
                    val submissionViewModel = ctx.let { ViewModelProvider(it as AppCompatActivity).get(SubmissionViewModel::class.java) }
                    // Runs the actual submission; nothing happens if the helper has not been set.
                    submissionViewModel.helper.value?.doSubmission()
                }
                .setNegativeButton(R.string.e) { _, _ -> }
                .show()
                .findViewById<TextView>(android.R.id.message)
        // ClickableSpans respond to taps only when the message TextView uses LinkMovementMethod.
        text?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Decodes the Base64 tempVerificationResult and turns it into bytes with fromBytes. It throws
     * ClassCastException if the result is not a VerificationResult, then replaces the main content
     * with VerificationFragment. This path does not use the navigation throttle.
     */
    internal fun showVerificationResult() {
        val encodedResult = AppSettings.tempVerificationResult
        val verificationFragment = VerificationFragment()
        val resultBytes = Base64.decode(encodedResult, Base64.NO_WRAP)
        verificationFragment.setStoredResult(resultBytes.fromBytes() as VerificationResult)

        parentFragmentManager.replaceMainContent(verificationFragment, "Verification")
    }

    override fun onResume() {
        super.onResume()
        Log.d("DocumentsFragment", "DocumentsFragment on resume")
        // Refreshes on every resume so documents added on other screens appear when the user comes
        // back.
        refreshView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // At the retry limit the screen at once gives way to the stored result, and none of the
        // setup below runs.
        if (AppSettings.numSubmits >= Constants.retryLimit) {
            showVerificationResult()
            return
        }
        RegistrationProgressViewModel.postActive(activity as AppCompatActivity, true)
        RegistrationProgressViewModel.postButtonEnabled(requireActivity() as AppCompatActivity, false)
        // Progress step 7 is moved back to 6 when this screen appears.
        if (RegistrationProgressViewModel.getProgress(activity as AppCompatActivity) == 7) {
            RegistrationProgressViewModel.postProgress(activity as AppCompatActivity, 6)
        }
        documentsViewModel = context.let {
            ViewModelProvider(it as AppCompatActivity).get(SelectedDocumentViewModel::class.java)
        }

        // The R.id.U list shows completed documents, and documents_checklist shows the selectable
        // ones.
        val docsRecyclerView = requireView().findViewById<RecyclerView>(R.id.U)

        docsRecyclerView.adapter = completedDocumentsAdapter
        docsRecyclerView.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.documents_checklist).adapter = documentsAdapter
        requireView().findViewById<RecyclerView>(R.id.documents_checklist).layoutManager = LinearLayoutManager(context)

        requireView().findViewById<Button>(R.id.f).setOnClickListener {
            // Offers the add-document chooser only on NFC devices that have no completed passport;
            // otherwise card detection opens directly. It reads completedDocumentsList, so
            // refreshView must have filled it first.
            val passportDetails = completedDocumentsList.firstOrNull { it.document == "passport" }
            if (passportDetails == null && Utils.hasNfcFeature(requireContext())) {
                SelectAddDocumentFragment().show(parentFragmentManager, "addDoc")
            } else {
                openDetectCard(false)
            }
        }

        requireView().findViewById<Button>(R.id.L0).setOnClickListener {
            onSubmitClicked()
        }

        requireView().findViewById<Button>(R.id.i).setOnClickListener {
            openAdjustNames()
        }

        if (AppSettings.enableActionBar) {
            addBackToActionBar()
            val activity = this.activity
            if (activity is AppCompatActivity) {
                activity.supportActionBar?.show()
            }
            val activity1 = this.activity
            if (activity1 is AppCompatActivity) {
                activity1.supportActionBar?.setHomeAsUpIndicator(R.drawable.d)
            }
        }

        if (AppSettings.enableLearnMoreButton) {
            requireView().findViewById<ImageView>(R.id.t2).visibility = View.VISIBLE
        }

        // The click listener is set even when the button stays hidden; the help page follows the
        // device language, French or the default.
        requireView().findViewById<ImageView>(R.id.t2)
                .setOnClickListener {
                    val lang = Locale.getDefault().language
                    val manualURL = if (lang == "fr") {
                        "https://docs.idvendor.example/fr/guide.html#soumission-a-la-verification-d-identite-2"
                    } else {
                        "https://docs.idvendor.example/guide.html#submitting-for-identity-verification-2"
                    }
                    Utils.showHelpSheet(parentFragmentManager, manualURL)
                }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.n, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

// The guided-mode callbacks (RefreshViewCallback) reach the fragment through these.
internal fun launchSelfie(fragment: DocumentsFragment) = fragment.openSelfie()
/**
 * Opens card detection from outside the fragment, with the hint dialog on or off as given.
 */
internal fun launchDetectCard(fragment: DocumentsFragment, showHintDialog: Boolean) = fragment.openDetectCard(showHintDialog)
internal fun launchPhoneNumber(fragment: DocumentsFragment) = fragment.openPhoneNumber()
internal fun navigateTo(fragment: DocumentsFragment, target: Fragment, tag: String) = fragment.navigateToFragment(target, tag)
internal fun getCompletedDocumentsList(fragment: DocumentsFragment) = fragment.completedDocumentsList
internal fun getDocumentsList(fragment: DocumentsFragment) = fragment.documentsList
/**
 * Replaces the list that documentSelectedListener searches for non-completed taps, and overrides
 * what refreshView set until the next refresh.
 */
internal fun setDocumentsList(fragment: DocumentsFragment, documents: List<PIIGroup>) {
    fragment.documentsList = documents
}
/**
 * Exposes computeRemainingRequirements; it returns an empty list in offline scan mode.
 */
internal fun computeRemainingRequirementsFor(fragment: DocumentsFragment, completedDocs: List<PIIGroup>) =
    fragment.computeRemainingRequirements(completedDocs)
internal fun isSubmitRequested(fragment: DocumentsFragment) = fragment.submitRequested
internal fun fetchDocumentsAdapter(fragment: DocumentsFragment) = fragment.documentsAdapter
