/*
 * Runs the camera card-scan step of pre-registration. It shows a start screen, or starts scanning
 * at once when AppSettings.scanSpecificDoc is set, asks for camera permission when needed and
 * drives a CardScanner inside the z container. A single-thread scheduled executor arms a timeout
 * that stops the scan and shows retry controls unless a result was handled first. A successful
 * result is handled on the main thread: a stored document whose name matches once a trailing year
 * part is dropped can be deleted after the user confirms, then the matching PII group is selected
 * in the activity-scoped SelectedDocumentViewModel and ScanCardFragment replaces this screen.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.bluinkcardscanframework.CardScanListener
import ca.sollanor.bluinkcardscanframework.CardScanner
import ca.sollanor.eidmemobilesdk.Constants
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.ScanningMode
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.extensions.addBackToActionBar
import ca.sollanor.eidmemobilesdk.extensions.findEidMeMainFragment
import ca.sollanor.eidmemobilesdk.extensions.hasCameraPermission
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import ca.sollanor.eidmemobilesdk.helpers.AutomateRegObjectState
import ca.sollanor.eidmemobilesdk.helpers.PermissionsHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.PermissionsViewModel
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.viewModels.ScanningStateViewModel
import ca.sollanor.eidmemobilesdk.viewModels.SelectedDocumentViewModel
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmemobilesdk.views.EidMeLandscapeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import detection.PassportResult
import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Implements PermissionsHelper so requestCameraPermission can be called from startScan; the
 * permission answer comes back through PermissionsViewModel.secondPermission.
 */
class DetectCardFragment : Fragment(), PermissionsHelper {
    /**
     * Assigned in onViewCreated from the activity's ViewModelProvider, so the selection it holds
     * outlives this fragment and is read by the screens it navigates to.
     */
    private lateinit var documentsViewModel: SelectedDocumentViewModel
    /**
     * Created in onViewCreated; every scanner call before that point would throw because of
     * lateinit.
     */
    private lateinit var cardScanner: CardScanner

    /**
     * Read only in onViewCreated, so it takes effect only when setShowHintDialog is called before
     * the view is created.
     */
    private var showHintDialog = false
    /**
     * Null until onViewCreated; setScanning uses a safe call so an earlier call only updates the
     * local flag.
     */
    private var scanningStateViewModel: ScanningStateViewModel? = null
    /**
     * Kept in step with scanningStateViewModel through setScanning; onViewCreated starts scanning
     * straight away when it is still true, as when the view is recreated during a scan.
     */
    private var scanning = false
    /**
     * Set once a successful scan is processed; showPostScanControls then returns early, so a late
     * timeout can't replace the result flow with retry controls.
     */
    private var resultHandled = false
    /**
     * Chooses the first or the last non-portrait PII to receive the image evidence in
     * SaveCardCallback.
     */
    private var frontSide = true

    /**
     * Holds the pending scan timeout. startScan replaces it with a fresh executor on every run,
     * because a shut-down executor accepts no new tasks.
     */
    private var executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /**
     * Saves a scan into the stored PIIs of one document. The doc, jur and scanResult properties
     * are lateinit and must all be set before invoke, or reading them throws.
     */
    private inner class SaveCardCallback {
        lateinit var doc: String
        lateinit var jur: String
        lateinit var scanResult: PassportResult

        // Encodes the scan image as evidence, writes the encrypted raw image for the front side
        // file, copies each card field into the PII with the same identifier and saves everything.
        // It then either goes on to ScanCardFragment or completes the offline scan, depending on
        // the scan-specific settings.
        operator fun invoke(group: PIIGroup?) {
            RealmManager.getPIIsForGroup(doc, jur) { pii ->
                val bitmap = scanResult.bitmap
                val byteArrayOutputStream = ByteArrayOutputStream()
                // JPEG at quality 93; the same bytes serve both as the Base64 evidence and as the
                // content of the encrypted raw file.
                bitmap?.compress(
                    Bitmap.CompressFormat.JPEG,
                    93,
                    byteArrayOutputStream
                )
                // Base64 with NO_PADDING and NO_WRAP gives a single line with no trailing '='
                // characters.
                val bytesBitmap = byteArrayOutputStream.toByteArray()
                val base64evidence =
                    Base64.encodeToString(bytesBitmap, Base64.NO_PADDING or Base64.NO_WRAP)

                // The Kotlin first and last calls throw NoSuchElementException when every PII is
                // the portrait or the list is empty.
                val identifier: PIIObject =
                    if (frontSide) {
                        pii.first { !it.identifier.equals("portrait") }
                    } else {
                        pii.last { !it.identifier.equals("portrait") }
                    }
                identifier.evidenceData = base64evidence
                RealmManager.updatePII(identifier)

                // Only the first side file whose name contains "front" is processed, because the
                // block returns after it; other names are skipped.
                for (it in Utils.getDocumentSideFiles(group?.document)) {
                    if (it.contains("front")) {
                        // writeEncryptedFile returns the key to keep, which replaces
                        // AppSettings.documentImageEncryptionKey; a null return throws through the
                        // !! operator. Without an application context no file is written.
                        context?.applicationContext?.let { cont ->
                            AppSettings.documentImageEncryptionKey = Utils.writeEncryptedFile(
                                cont,
                                file = "${it}_raw",
                                bytesBitmap,
                                AppSettings.documentImageEncryptionKey
                            )!!
                        }

                        // These flags record which name parts the card itself supplied, so that a
                        // middle name can be cleared below when the card has none.
                        var foundGivenName = false
                        var foundFamilyName = false
                        var foundMiddleName = false

                        // A PII is changed only when the scan fields hold a non-null value under
                        // its identifier; the others keep their previous value and metadata.
                        for (obj in pii) {
                            val fromCardValue = scanResult.fields?.get(obj.identifier)

                            if (fromCardValue != null) {
                                if (obj.identifier.equals("given_name")) {
                                    foundGivenName = true
                                }
                                if (obj.identifier.equals("middle_name")) {
                                    foundMiddleName = true
                                }
                                if (obj.identifier.equals("family_name")) {
                                    foundFamilyName = true
                                }

                                obj.value = fromCardValue
                                obj.setUpdated(System.currentTimeMillis())
                                obj.setInputMethod(ClaimUtils.InputMethods.CAMERA_OCR.getName().lowercase(Locale.ROOT))
                                obj.evidenceSource = ClaimUtils.EvidenceSource.FRONT.name.lowercase(Locale.ROOT)
                                // The portrait entry is marked as an image from the camera, and
                                // its input method set inside this branch overrides the OCR method
                                // set just above; every other field is text from camera OCR.
                                obj.setInformationType(if (obj.identifier.equals("portrait")) {
                                    obj.inputMethod = ClaimUtils.InputMethods.CAMERA.name.lowercase(Locale.ROOT)
                                    ClaimUtils.InformationType.IMAGE
                                } else {
                                    ClaimUtils.InformationType.TEXT
                                }.name.lowercase(Locale.ROOT))
                            }
                        }

                        // A card with given and family names but no middle name means the person
                        // has none, so a stored middle name is set to null and marked as read from
                        // the front. If there is no middle_name PII, nothing happens.
                        if (foundGivenName && foundFamilyName && !foundMiddleName) {
                            val obj = pii.firstOrNull { it.identifier.equals("middle_name") }
                            obj?.value = null
                            obj?.setUpdated(System.currentTimeMillis())
                            obj?.setInputMethod(ClaimUtils.InputMethods.CAMERA_OCR.getName().lowercase(Locale.ROOT))
                            obj?.informationType = ClaimUtils.InformationType.TEXT.name.lowercase(Locale.ROOT)
                            obj?.evidenceSource = ClaimUtils.EvidenceSource.FRONT.name.lowercase(Locale.ROOT)
                        }

                        // Saves all PIIs together after the loop, including fields that were not
                        // changed.
                        RealmManager.updatePIIs(pii)

                        documentsViewModel.selectDocument(group)

                        // For a request for one document with a single side, the group is marked
                        // expanded before it is saved.
                        if (AppSettings.scanSpecificDoc.isNotEmpty() && AppSettings.scanSpecificDocSide != ScanningMode.BOTH) {
                            group?.expanded = true
                        }

                        // group must not be null here, or the !! operator throws; navigation waits
                        // for the group update callback.
                        RealmManager.updatePIIGroup(group!!) {
                            Log.d("Done", "Specific card: " + AppSettings.scanSpecificDoc)

                            // Goes on to ScanCardFragment when no specific document was requested,
                            // when the value is exactly the detected marker, or when both sides
                            // are wanted; otherwise the offline scan is completed with 1. For
                            // example, a request "x" with side BOTH becomes "x--detectedfront--"
                            // before the switch.
                            if (AppSettings.scanSpecificDoc == "" ||
                                AppSettings.scanSpecificDoc == "--detectedfront--" ||
                                AppSettings.scanSpecificDocSide == ScanningMode.BOTH) {
                                if (AppSettings.scanSpecificDoc != "") {
                                    AppSettings.scanSpecificDoc += "--detectedfront--"
                                }
                                parentFragmentManager.replaceMainContent(ScanCardFragment(), "ScanCard")
                            } else {
                                val mainFrag = findMainFragment()
                                mainFrag?.let { Utils.completeOfflineDocScan(it, 1) }
                            }
                        }
                        // Leaves the getPIIsForGroup callback, so the throw below runs only when
                        // no side file name contains "front".
                        return@getPIIsForGroup
                    }
                }
                throw NoSuchElementException("Collection contains no element matching the predicate.")
            }
        }
    }

    /**
     * Receives scanner events. The success path posts its work to the main looper before touching
     * views or fragment state.
     */
    private val scanCallback = object : CardScanListener {

        override fun onCardScanned(scanResult: PassportResult) {
            // A result whose success flag is false triggers nothing here.
            if (scanResult.success) {
                if (AutomateRegObjectState.isEnabled) {
                    AutomateRegObjectState.addCpr(scanResult, true)
                }
                // Try saving card, check if it already exists

                // Switch to the main thread
                Handler(Looper.getMainLooper()).post {
                    // The order matters: resultHandled is set before saving so a timeout that
                    // fires in between shows no retry controls, and shutdownNow cancels the
                    // pending timeout once the camera view is detached.
                    setScanning(false)
                    resultHandled = true
                    saveCardData(scanResult)
                    cardScanner.detachScanView()
                    executor.shutdownNow()

                    Log.d("closeCameraDet", "executor shutdown onscan result ${executor.isShutdown}")

                    // Hides the camera container, announces the result for accessibility and
                    // reactivates the progress UI, mirroring what stopScan does.
                    view?.findViewById<FrameLayout>(R.id.z)
                        ?.visibility = View.GONE
                    view?.let {
                        Utils.announceForAccessibility(
                            it,
                            context?.resources?.getString(R.string.d3)
                        )
                    }
                    RegistrationProgressViewModel.postActive(
                        activity as AppCompatActivity,
                        true
                    )
                    // Restores the 4dp left padding that startScan cleared for the full-screen
                    // camera; the other sides keep their current values.
                    context?.let { context ->
                        view?.let { v ->
                            val paddingInPx = Utils.dpToPx(context, 4f)
                            v.setPadding(
                                paddingInPx,
                                v.paddingTop,
                                v.paddingRight,
                                v.paddingBottom
                            )
                        }
                    }
                }
            }
        }

        // Shows a dismiss-only error dialog, in the landscape style unless
        // AppSettings.portraitMode is set; scanning state and the timeout are left as they are.
        override fun onScanFailed() {
            val builder = if (!AppSettings.portraitMode) EidMeLandscapeDialogBuilder(requireContext()) else
                EidMeDialogBuilder(requireContext())
            val dialog = builder
                .setMessage(R.string.c2)
                .setCancelable(true)
                .setPositiveButton(R.string.q) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                .show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Layout b is used when a specific document is requested and m otherwise, so the ids
        // looked up later must exist in whichever layout is inflated.
        val toInflate = if (AppSettings.scanSpecificDoc.isNotEmpty()) R.layout.b else R.layout.m
        return inflater.inflate(toInflate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (AppSettings.enableActionBar) {
            addBackToActionBar()
            (activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(R.drawable.d)
        }

        // Makes the A5 text's links clickable; the span's action opens VerifyInPersonFragment as a
        // dialog.
        if (AppSettings.enableVerifyInPerson) {
            requireView().findViewById<AppCompatTextView>(R.id.A5).movementMethod =  LinkMovementMethod.getInstance()
            requireView().findViewById<AppCompatTextView>(R.id.A5).text = Utils.createVerifyInPersonSpan(requireContext()) {
                val documentsFragment = VerifyInPersonFragment()
                documentsFragment.show(parentFragmentManager, "VIP")
            }
        }

        if (AppSettings.showMoreInfoScreen) {
            requireView().findViewById<ImageView>(R.id.j2).visibility = View.VISIBLE
        }

        // The if expression yields the view to hide. When a single document without an address is
        // enough and the user is not yet registered, I4 is shown and wired to skip to
        // DocumentsFragment and y0 is hidden; otherwise I4 itself is hidden.
        val phoneScanButton = if (!AppSettings.isAddressRequired && AppSettings.minNumberOfDocsRequired <= 1 && !AppSettings.hasBeenRegistered) {
            requireView().findViewById<Button>(R.id.I4).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.y0).visibility = View.GONE
            requireView().findViewById<Button>(R.id.I4).setOnClickListener(::onDocumentsClick)

            requireView().findViewById<TextView>(R.id.y0)
        } else requireView().findViewById<Button>(R.id.I4)
        phoneScanButton.visibility = View.GONE

        RegistrationProgressViewModel.postButtonEnabled(requireActivity() as AppCompatActivity, true)
        // Raises progress to at least 4 without lowering it: a value of 2 becomes 4, while 6 stays
        // 6.
        if (RegistrationProgressViewModel.getProgress(activity as AppCompatActivity) <= 4) {
            RegistrationProgressViewModel.postProgress(activity as AppCompatActivity, 4)
        }

        // A new CardScanner is made each time the view is created, so the scanner from a previous
        // view isn't reused.
        cardScanner = CardScanner()

        documentsViewModel =
            ViewModelProvider(context as AppCompatActivity)[SelectedDocumentViewModel::class.java]
        // Clears the activity-wide selection so a document chosen earlier is not shown as the
        // result of this scan.
        documentsViewModel.clear()

        scanningStateViewModel =
            ViewModelProvider(context as AppCompatActivity)[ScanningStateViewModel::class.java]

        // Unless a scan is running or a specific document is requested, wait for the user to start scanning
        if (!scanning && AppSettings.scanSpecificDoc.isEmpty()) {
            requireView().findViewById<Button>(R.id.I0)
                .setOnClickListener(::onStartScanClick)
            requireView().findViewById<Button>(R.id.e5)
                .setOnClickListener(::onScanButtonClick)
            requireView().findViewById<Button>(R.id.c0)
                .setOnClickListener(::onHelpClick)
            requireView().findViewById<Button>(R.id.y5)
                .setOnClickListener(::onSupportedCardsClick)
            requireView().findViewById<ImageView>(R.id.j2)
                .setOnClickListener(::onScanningHelpClick)
            // Delays the hint dialog by 300 ms on the main looper; showInfoDialog returns silently
            // if the fragment has lost its context by then.
            if (showHintDialog) {
                Handler(Looper.getMainLooper()).postDelayed(::showInfoDialog, 300)
            }
        } else {
            startScan()
            (activity as? AppCompatActivity)?.supportActionBar?.hide()
        }
    }

    /**
     * Records that scanning was skipped before DocumentsFragment replaces this screen.
     */
    private fun onDocumentsClick(view: View) {
        AppSettings.setHasSkippedScanning(true)
        parentFragmentManager.replaceMainContent(DocumentsFragment(),
            "DocumentsFragment"
        )
    }

    /**
     * Cancels any pending timeout so it can't run stopScan against a destroyed view.
     */
    override fun onDestroyView() {
        executor.shutdownNow()
        super.onDestroyView()
    }

    // Start the card scanner
    private fun onStartScanClick(view: View) {
        // Will start scanner after granting permissions
        startScan()
    }

    /**
     * Unless verify-in-person is enabled, the A5 link and the s5 button are hidden before scanning
     * starts again.
     */
    private fun onScanButtonClick(v: View) {
        if (!AppSettings.enableVerifyInPerson) {
            requireView().findViewById<AppCompatTextView>(R.id.A5)?.visibility =
                View.GONE
            requireView().findViewById<Button>(R.id.s5)?.visibility =
                View.INVISIBLE
        }
        startScan()
    }

    private fun onHelpClick(view: View) {
        Utils.openHelpCenter(requireActivity())
    }

    private fun onSupportedCardsClick(view: View) {
        val fragment = SupportedCardsFragment()
        fragment.show(parentFragmentManager, " Supported Card List")
    }

    /**
     * Opens the scanning guide in a help sheet, in French when the default locale's language is
     * fr.
     */
    private fun onScanningHelpClick(view: View) {
        Utils.showHelpSheet(
            parentFragmentManager,
            if (Locale.getDefault().language == "fr") "https://docs.vendor.example/fr/eid-me/guide.html#numerisation-de-documents-d-identite-2"
            else "https://docs.vendor.example/eid-me/guide.html#scanning-identity-documents-2"
        )
    }

    /**
     * Returns without showing anything when the fragment is detached and context is null.
     */
    private fun showInfoDialog() {
        EidMeDialogBuilder(context ?: return)
            .setTitle(R.string.p4)
            .setMessage(R.string.F1)
            .setPositiveButton(R.string.q) { _, _ -> }
            .show()
    }

    /**
     * Attached to j2 by showPostScanControls after a timeout; it opens the same help sheet as
     * onScanningHelpClick.
     */
    private fun onHelpImageClick(view: View) {
        Utils.showHelpSheet(
            parentFragmentManager,
            if (Locale.getDefault().language == "fr") "https://docs.vendor.example/fr/eid-me/guide.html#numerisation-de-documents-d-identite-2"
            else "https://docs.vendor.example/eid-me/guide.html#scanning-identity-documents-2"
        )
    }

    /**
     * Requests camera permission and retries after it is granted; with permission granted it posts
     * the scanner setup to the main looper and arms the timeout. The timeout is armed on the
     * calling thread right after the post, so it can start before the camera view does.
     */
    private fun startScan() {
        Log.d(TAG, "Starting scan")

        // When activity is null the permission check is skipped and scanning setup is attempted
        // directly.
        if (activity != null && !requireActivity().hasCameraPermission) {
            requestCameraPermission(requireActivity())
            // The observer lives until this fragment's view is destroyed. startScan is retried every
            // time true is posted, and no timeout is scheduled until then.
            ViewModelProvider(context as AppCompatActivity)[PermissionsViewModel::class.java].secondPermission.removeObservers(viewLifecycleOwner)
            ViewModelProvider(context as AppCompatActivity)[PermissionsViewModel::class.java].secondPermission.observe(viewLifecycleOwner) { granted ->
                if (granted) {
                    RegistrationProgressViewModel.postActive(
                        activity as AppCompatActivity,
                        false
                    )
                    startScan()
                }
            }
            return
        }

        // Switch to the main thread
        Handler(Looper.getMainLooper()).post {
            // The posted block may run after the view is gone or in a layout without the z
            // container; it then does nothing.
            if (view?.findViewById<FrameLayout>(R.id.z) == null) return@post

            cardScanner.setFabColor(R.color.f)
            Log.d(TAG, "Starting card detection")

            var cardScanMode: String = AppSettings.scanSpecificDoc
            // A value of ";" is passed to the scanner as an empty mode, the same as no specific
            // document.
            if (cardScanMode == ";") cardScanMode = ""
            cardScanner.configure(
                cardScanMode,
                scanCallback
            )

            RegistrationProgressViewModel.postActive((activity as AppCompatActivity), false)
            // Show the camera container

            view?.findViewById<FrameLayout>(R.id.z)?.visibility = View.VISIBLE
            // The immersive flags are applied 500 ms after the container becomes visible;
            // requireView throws if the view was destroyed in between.
            view?.findViewById<FrameLayout>(R.id.z)
                ?.postDelayed({
                    requireView().findViewById<FrameLayout>(R.id.z).systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                }, 500)

            (activity as? AppCompatActivity)?.supportActionBar?.hide()

            // Padding is cleared so the camera container fills the view; stopScan and a successful
            // scan restore the 4dp left padding.
            view?.setPadding(
                0,
                0,
                0,
                0
            )

            setScanning(true)
            cardScanner.setOverlayDisabled(true)

            // Each scanner label falls back to a string resource when its AppSettings value is
            // blank; the content description formats the title string into y1.
            val contDescription = AppSettings.contentDescription.ifBlank {
                String.format(getString(R.string.y1), getString(R.string.T4))
            }

            val title = AppSettings.titleLabel.ifBlank {
                getString(R.string.T4)
            }

            val instructionLabel = AppSettings.instructionLabel.ifBlank {
                getString(R.string.h2)
            }

            cardScanner.setOrientationText(contDescription)
            cardScanner.setTitleText(title)
            cardScanner.setInstructionText(instructionLabel)

            cardScanner.startScanning(
                requireView().findViewById<FrameLayout>(R.id.z),
                true,
                false,
                AppSettings.portraitMode,
                AppSettings.showTitleLabel,
                AppSettings.showInstructionLabel,
                AppSettings.showLearnMoreButton,
                AppSettings.showContentDescription
            )
        }

        // Stop scanning once the timeout has passed
        try {
            // Cancels the previous timeout so only one is ever pending, then schedules a new one
            // with Constants.timeoutMinutes as the delay.
            executor.shutdownNow()
            executor = Executors.newSingleThreadScheduledExecutor()
            executor.schedule({
                Handler(Looper.getMainLooper()).post {
                    stopScan()

                    // For a specific-document request the timeout completes the offline scan with
                    // 0, where a saved front side completes it with 1.
                    if (AppSettings.scanSpecificDoc.isNotEmpty()) {
                        val mainFrag = findMainFragment()
                        mainFrag?.let {
                            Utils.completeOfflineDocScan(it, 0)
                        }
                    }

                    if (activity == null) {
                        Log.e(TAG, "Executor failed activity null")
                        return@post
                    }
                    // Retry controls are shown only when the activity's last fragment is a
                    // DetectCardFragment, so a screen pushed on top is not changed underneath.
                    val isMostRecentFragment = requireActivity().supportFragmentManager.fragments.last() is DetectCardFragment
                    showPostScanControls(isMostRecentFragment)
                }
            }, Constants.timeoutMinutes.toLong(), TimeUnit.SECONDS)
        } catch (e: Exception) {
            // An exception from shutting down or scheduling is only logged; the scan posted above
            // still starts, without a timeout.
            Log.d(TAG, "Exception other than shutdown")
        }
    }

    /**
     * Undoes startScan's UI changes: detaches the camera, hides the container, reactivates
     * progress, shows the action bar and restores the left padding. It does not cancel the pending
     * timeout.
     */
    fun stopScan() {
        setScanning(false)
        cardScanner.detachScanView()
        view?.findViewById<FrameLayout>(R.id.z)?.visibility = View.GONE

        RegistrationProgressViewModel.postActive(activity as? AppCompatActivity, true)
        (activity as? AppCompatActivity)?.supportActionBar?.show()
        context?.let { context ->
            view?.let { v ->
                val paddingInPx = Utils.dpToPx(context, 4f)
                v.setPadding(
                    paddingInPx,
                    v.paddingTop,
                    v.paddingRight,
                    v.paddingBottom
                )
            }
        }
    }

    /**
     * Checks for a stored group with the same document name once a trailing year part is dropped.
     * If one exists, the user must confirm deleting it before the new scan is saved; otherwise the
     * scan is saved directly.
     */
    private fun saveCardData(cardResult: PassportResult) {
        AppSettings.setTempVerificationResult(null)

        // The type comes from the document_type field when present, else from documentId; either
        // must split into at least two parts or the indexing below throws.
        var fields = cardResult.fields
        var documentType = fields?.get("document_type")
        var docParts =
            if (fields == null || documentType == null) cardResult.documentId.split("_")
            else documentType.split("_")

        val jur = docParts[0]
        val doc = docParts[1]

        val documentName = docParts.drop(2).joinToString("_")

        RealmManager.getPIIGroups(true) { piis ->
            // Drops a trailing year part such as "2020", "pre2020" or "post2020"
            val sanitize = sanitize@{n : String -> val nPt = n.split("_")
                if (nPt.last().matches(Regex("(pre|post)?\\d{4}\$"))) {
                    return@sanitize nPt.dropLast(1).joinToString("_")
                } else {
                    return@sanitize n
                }
            }
            // For example, "a_b_c_2020" gives the name "c_2020", which becomes "c", and it matches
            // a stored document "c_pre2019" or plain "c".
            val documentNameSanitized = sanitize(documentName)

            val equiv = piis.firstOrNull {
                it.document?.let { doc -> documentNameSanitized == sanitize(doc) } == true
            }

            if (equiv != null) {
                EidMeDialogBuilder(requireContext())
                    .setTitle(R.string.C4)
                    .setMessage(String.format(getString(R.string.Q1), equiv.getDisplayName(requireContext())))
                    .setPositiveButton(R.string.t) { dialog, _ ->
                        RealmManager.getPIIsForGroup(equiv.document!!, equiv.title!!) { deletables ->
                            for (docPart in Utils.getDocumentSideFiles(equiv.document)) {
                                Utils.deleteFile(requireActivity(), docPart + "_raw")
                            }

                            for ((ind, p) in deletables.withIndex()) {
                                RealmManager.deletePII(p)
                                // Deleting the group is chained to the last PII, and the new scan
                                // is saved only in that deletion's callback, so the old data is
                                // gone before the new data is written.
                                if (ind == deletables.size - 1) {
                                    RealmManager.deletePIIGroup(equiv) { actuallySaveCardData(cardResult) }
                                }
                            }

                        }
                    }.setNegativeButton(R.string.e) { dialog, _ ->
                        dialog.dismiss()
                    }.show()
            } else {
                actuallySaveCardData(cardResult)
            }
        }
    }

    /**
     *  Selects the scanned document's group and opens the scan result screen.
     */
    private fun actuallySaveCardData(scanResult: PassportResult) {
        val fields = scanResult.fields
        val documentType = fields?.get("document_type")
        val docParts =
            if (fields == null || documentType == null) scanResult.documentId.split("_")
            else documentType.split("_")

        // The group title is the first two parts and the document name the rest: "a_b_c_d" gives
        // title "a_b" and name "c_d".
        val groupTitle = docParts[0] + "_" + docParts[1]
        val documentName = docParts.drop(2).joinToString("_")

        RealmManager.getPIIGroup(documentName, groupTitle) { group ->
            documentsViewModel.selectDocument(group)
            // The raw result is stored in the shared view model so ScanCardFragment can read it
            // after the replace below.
            documentsViewModel.setCardProcessingResult(scanResult)
            parentFragmentManager.replaceMainContent(ScanCardFragment(), "ScanCard")
        }
    }

    /**
     * Shows the controls to scan again after the scan timed out.
     */
    private fun showPostScanControls(isMostRecentFragment: Boolean) {
        // A timeout firing after a successful scan, or while another fragment is on top, leaves
        // the screen unchanged.
        if (resultHandled || !isMostRecentFragment) {
            return
        }

        // Replaces the prompt texts with retry wording and shows only the scan-again and help
        // buttons; the start and skip buttons are hidden.
        view?.findViewById<TextView>(R.id.Y4)?.text =
            getString(R.string.G5)
        view?.findViewById<TextView>(R.id.x0)?.text =
            getString(R.string.c0)
        view?.findViewById<TextView>(R.id.y0)?.visibility = View.GONE
        view?.findViewById<Button>(R.id.e5)?.visibility =
            View.VISIBLE
        view?.findViewById<Button>(R.id.I0)?.visibility =
            View.GONE
        view?.findViewById<Button>(R.id.I4)?.visibility =
            View.GONE

        if (AppSettings.enableVerifyInPerson
        ) {
            view?.findViewById<AppCompatTextView>(R.id.A5)?.visibility =
                View.VISIBLE
        }
        view?.findViewById<Button>(R.id.c0)?.visibility =
            View.VISIBLE
        // From here on, j2 opens the help sheet through onHelpImageClick.
        view?.findViewById<ImageView>(R.id.j2)
            ?.setOnClickListener(::onHelpImageClick)
    }

    private fun findMainFragment(): EIDMeMainFragment? {
        return parentFragmentManager.findEidMeMainFragment()
    }

    /**
     * Updates the local flag and publishes the same value to the activity-scoped
     * ScanningStateViewModel when it exists.
     */
    private fun setScanning(scanning: Boolean) {
        this.scanning = scanning
        scanningStateViewModel?.setScanning(scanning)
    }

    /**
     * Must be called before onViewCreated to have any effect, since the flag is read only there.
     */
    fun setShowHintDialog(hintDialog: Boolean) {
        this.showHintDialog = hintDialog
    }

    /**
     * Reports the local flag, which setScanning keeps in step with ScanningStateViewModel.
     */
    fun isScanning(): Boolean {
        return this.scanning
    }

    companion object {
        private const val TAG = "DetectCardFragment"
    }
}
