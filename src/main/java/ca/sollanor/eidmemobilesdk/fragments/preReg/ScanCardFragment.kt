/*
 * Runs the card-scanning step of pre-registration. It starts camera scans of a card's front or
 * back through CardScanner, stores each result in the activity-wide SelectedDocumentViewModel, and
 * saves both sides into a PII group once both results exist. It also reads address stickers
 * through AddressTextRecognizer, normalizes the address, and moves on to ManualEntryFragment.
 * Click listeners set in onViewCreated lead to startScan, whose result comes back in
 * cardScanListener and is re-posted to the main looper. Each scan also arms a single-thread
 * scheduler that, when it fires, stops scanning and shows the manual-entry panel.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.bluinkcardscanframework.AddressTextRecognizer
import ca.sollanor.bluinkcardscanframework.CardScanListener
import ca.sollanor.bluinkcardscanframework.CardScanner
import ca.sollanor.bluinkcardscanframework.ScanCallback
import ca.sollanor.bluinkcardscanframework.ScanResult
import ca.sollanor.eidmemobilesdk.Constants
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.ScanningMode
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.eidapis.Address
import ca.sollanor.eidmemobilesdk.eidapis.AddressNormalizationService
import ca.sollanor.eidmemobilesdk.extensions.addBackToActionBar
import ca.sollanor.eidmemobilesdk.extensions.findEidMeMainFragment
import ca.sollanor.eidmemobilesdk.extensions.hasCameraPermission
import ca.sollanor.eidmemobilesdk.extensions.observeOnce
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.helpers.AutomateRegObjectState
import ca.sollanor.eidmemobilesdk.helpers.CardScanningDataHelper
import ca.sollanor.eidmemobilesdk.helpers.PermissionsHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.PermissionsViewModel
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.viewModels.ScanningStateViewModel
import ca.sollanor.eidmemobilesdk.viewModels.SelectedDocumentViewModel
import ca.sollanor.eidmemobilesdk.viewModels.SubmissionViewModel
import ca.sollanor.eidmemobilesdk.views.CircularImageView
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmemobilesdk.views.EidMeLandscapeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import detection.PassportResult
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Implements PermissionsHelper so startScan can call requestCameraPermission on itself. The view
 * models come from the activity's ViewModelProvider, so scan results are shared with other
 * fragments of the same activity, such as ManualEntryFragment.
 */
class ScanCardFragment : Fragment(), PermissionsHelper {
    private lateinit var documentsViewModel: SelectedDocumentViewModel
    private lateinit var submissionViewModel: SubmissionViewModel
    private lateinit var cardScanner: CardScanner
    private lateinit var textRecognizer: AddressTextRecognizer
    /**
     * Records which side the latest startScan targeted. cardScanListener reads it to decide which
     * result slot a scan fills, so it must be set before the scanner can call back.
     */
    private var scanningFront: Boolean = false
    /**
     * Set only by handleCardImage. This covers fresh scans and thumbnails restored from storage.
     * Together with backScanned it gates the continue action.
     */
    private var frontScanned: Boolean = false
    private var backScanned: Boolean = false
    private var selectedGroup: PIIGroup?= null
    private var addressDialog: AlertDialog? = null
    private var scanningStateViewModel: ScanningStateViewModel? = null
    /**
     * Changed only through setScanActive, so that ScanningStateViewModel always holds the same
     * value.
     */
    private var scanActive = false
    /**
     * True while the manual-entry panel (h1, f5, Z) replaces the normal card panel. Retries and
     * hideManualEntry clear it.
     */
    private var showingManualEntry = false
    /**
     * True only while sticker recognition is running. showManualEntryIfVisible checks it, so a
     * timeout that fires after a successful read leaves the panel alone.
     */
    private var awaitingScan = false
    /**
     * Counts normalizations that returned no address. Once it reaches maxRetries (2),
     * validateStickerAddress stops calling the service. Example: two null replies raise it to 2,
     * and the third sticker read goes straight to confirmAddress.
     */
    private var retryCount = 0
    private var cardRecognized = false
    /**
     * When true, startScan adds a jurisdiction-specific suffix to the document type before
     * building the card type.
     */
    private var usesJurisdictionSuffix = false
    /**
     * Remembers the side requested while the camera permission prompt is open, so the permission
     * observer can resume the same scan.
     */
    private var pendingFrontScan = false
    private val maxRetries = 2
    /**
     * Holds the timeout of the current scan. A shut-down executor rejects new tasks, so every scan
     * path assigns a fresh one before scheduling. shutdownNow cancels a timeout that has not yet
     * fired.
     */
    private var scheduler: ScheduledExecutorService? = Executors.newSingleThreadScheduledExecutor()

    /**
     * Public read-only views of the scan and panel state, for code outside this class.
     */
    fun isScanActive() = scanActive
    fun isManualEntryVisible() = showingManualEntry

    private val cardScanListener = object : CardScanListener {
        // Unsuccessful results return at once. An unread card is then handled by the timeout that
        // startScan scheduled.
        override fun onCardScanned(scanResult: PassportResult) {


            if (!scanResult.success) { return } else {

                // When automation is enabled, the raw result is also passed to
                // AutomateRegObjectState before any UI work.
                if (AutomateRegObjectState.isEnabled) {
                    AutomateRegObjectState.addCpr(scanResult, false)
                }

                cardRecognized = true

                // All view-model and view work is posted to the main looper, which view changes
                // need, whatever thread the scanner calls back on.
                Handler(Looper.getMainLooper()).post {
                    setScanActive(false)

                    // scanning a specific document side, hand the scan result back right away
                    if (AppSettings.scanSpecificDoc.isNotEmpty() && (AppSettings.scanSpecificDocSide != ScanningMode.BOTH)) {
                        // Because of the early return, the scanner view stays attached and the
                        // timeout stays scheduled in this mode.
                        Utils.sendScanResult(Utils.getMainFragment2()!!, scanResult)
                        return@post
                    }

                    Log.d("ScanCardFragment", "ScanResult ${scanResult.values}")

                    // Front path: the result is stored, and the card is saved only if a back
                    // result is already there. If not, the back path does the saving later. Either
                    // order of sides therefore saves once both exist.
                    if (scanningFront) {
                        documentsViewModel.setCardProcessingResult(scanResult)
                        documentsViewModel.cardBackProcessingResult.value?.let { backResult ->
                            CardScanningDataHelper.saveCardDataToPIIGroup(
                                requireContext(),
                                scanResult,
                                backResult,
                            ) { piiGroup, piis ->
                                documentsViewModel.setCurrentScannedCard(piiGroup, piis)
                            }
                        }
                    } else {
                        // Scanning the back: store the result and save it together with the stored front result
                        documentsViewModel.setCardBackProcessingResult(scanResult).apply {
                            // When the back is scanned before any front result exists, saving
                            // waits for the front scan, as the front path does for the back.
                            documentsViewModel.cardProcessingResult.value?.let { frontResult ->
                                CardScanningDataHelper.saveCardDataToPIIGroup(requireContext(),
                                    frontResult,
                                    scanResult,
                                ) { piiGroup, piis ->
                                    documentsViewModel.setCurrentScannedCard(piiGroup, piis)
                                }
                            }
                        }
                    }

                    // Marks the side as scanned and shows its thumbnail. This can enable the
                    // continue button.
                    scanResult.bitmap?.let { handleCardImage(it, scanningFront) }

                    // Tear-down after a read: the camera view is detached and the pending timeout
                    // is cancelled so it cannot show the failure panel. The scan frame is hidden,
                    // the side is announced for accessibility, and the progress UI is turned back
                    // on.
                    cardScanner.detachScanView()
                    scheduler?.shutdownNow()
                    view?.findViewById<FrameLayout>(R.id.A)?.visibility = View.GONE
                    view?.let {
                        val description = if (scanningFront) {
                            context?.resources?.getString(R.string.d3)
                        } else {
                            context?.resources?.getString(R.string.c3)
                        }
                        Utils.announceForAccessibility(
                            it,
                            description
                        )
                    }
                    RegistrationProgressViewModel.postActive(activity as AppCompatActivity, true)

                    context?.let { context ->
                        val padding = Utils.dpToPx(context, 4f)
                        // Only the left padding goes back to 4 dp. Top, right and bottom keep
                        // their current values, which startScan set to 0.
                        view?.let { root -> root.setPadding(padding, root.paddingTop, root.paddingRight, root.paddingBottom) }
                    }
                }
            }
        }

        override fun onScanFailed() {
            // requireContext throws if the fragment is no longer attached when the scanner reports
            // a failure.
            val context = requireContext()
            var dialog: Dialog? = null
            // The dialog style follows AppSettings.portraitMode. The lambda captures the local
            // variable, so the positive button can dismiss the dialog that show() returns.
            dialog = (if (AppSettings.portraitMode) {
                EidMeDialogBuilder(context)
            } else {
                EidMeLandscapeDialogBuilder(context)
            })
                .setMessage(R.string.c2)
                .setCancelable(true)
                .setPositiveButton(R.string.q) { _, _ ->
                    dialog?.dismiss()
                }
                .show()
        }
    }

    /**
     * Dismisses any open address confirmation so it does not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        addressDialog?.dismiss()
    }

    /**
     * A pending scan timeout is cancelled with the view, as it would update a view and activity
     * that are gone.
     */
    override fun onDestroyView() {
        scheduler?.shutdownNow()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adds the back arrow and a custom up icon only when the host enabled the action bar.
        if (AppSettings.enableActionBar) {
            addBackToActionBar()
            (activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(R.drawable.d)
        }

        if (AppSettings.enableLearnMoreButton) {
            view.findViewById<ImageView>(R.id.r2).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.i2).visibility = View.VISIBLE
        }

        // The progress button is enabled on entry. startScan disables it while the camera is open,
        // and each scan end re-enables it.
        RegistrationProgressViewModel.postButtonEnabled(requireActivity() as AppCompatActivity, true)
        // The scanner and recognizer are created with each view, so the lateinit fields are set
        // before any listener below can run.
        cardScanner = CardScanner()
        textRecognizer = AddressTextRecognizer()
        cardScanner.setRequirePrecision(true)
        // Activity-scoped view models keep results across fragment replacement. The context is
        // cast to AppCompatActivity, so the host must be one.
        documentsViewModel = ViewModelProvider(context as AppCompatActivity)[SelectedDocumentViewModel::class.java]
        submissionViewModel = ViewModelProvider(context as AppCompatActivity)[SubmissionViewModel::class.java]
        scanningStateViewModel = ViewModelProvider(context as AppCompatActivity)[ScanningStateViewModel::class.java]


        // Specific-document mode. The setting is split on "_": the first two parts form the group
        // title and the rest form the document. Example: "ca_qc_drivers_licence" gives title
        // "ca_qc" and document "drivers_licence". A value with fewer than two parts throws. The
        // "--detectedfront--" marker skips this mode.
        if (AppSettings.scanSpecificDoc.isNotEmpty() && !AppSettings.scanSpecificDoc.contains("--detectedfront--")) {
            val docTitleSlices = AppSettings.scanSpecificDoc.split("_")
            val docTitle = docTitleSlices[0] + "_" + docTitleSlices[1]
            val document = docTitleSlices.drop(2).joinToString("_")

            // The lookup answers through a callback. A found group is selected, and the scan
            // starts on the front for FRONT or BOTH, and on the back for BACK. If no group is
            // found, nothing starts. The early return skips all of the normal panel's listeners,
            // which the layout chosen in onCreateView matches.
            RealmManager.getPIIGroup(document, docTitle) {
                if (it != null) {
                    documentsViewModel.selectDocument(it)
                    selectedGroup = it
                    startScan(AppSettings.scanSpecificDocSide == ScanningMode.FRONT ||
                            AppSettings.scanSpecificDocSide == ScanningMode.BOTH
                    )
                }
            }

            return
        }

        (activity as? AppCompatActivity)?.supportActionBar?.show()
        addBackToActionBar()

        view.findViewById<TextView>(R.id.B)?.text = getString(R.string.s0)

        // A first tap on a side starts its scan. Once that side has been scanned, a tap asks for
        // confirmation first through showCardSideWarning.
        val cardViewFront = view.findViewById<AppCompatImageView>(R.id.t4)
        cardViewFront?.setOnClickListener {_ -> onScanCardClicked(this, view)}
        val rescanCardFront = view.findViewById<Button>(R.id.e4)
        rescanCardFront?.setOnClickListener {v -> onRescanFrontClicked(this, v)}
        val cardViewBack = view.findViewById<AppCompatImageView>(R.id.s4)
        cardViewBack?.setOnClickListener { v -> onScanBackClicked(this, v) }

        view.findViewById<Button>(R.id.d4)?.setOnClickListener { v -> onRescanBackClicked(this, v) }
        view.findViewById<Button>(R.id.r4).setOnClickListener { v -> onScanBackNowClicked(this, v) }
        // Continue starts disabled. setupCardActions enables it only after both sides have images.
        view.findViewById<Button>(R.id.q0)?.isEnabled = false

        documentsViewModel.selectedDocument.value?.let {
            selectedGroup = it
            // A credit card has no back to scan, so the back thumbnail and its rescan button are
            // hidden.
            if (it.document == "credit_card") {
                view.findViewById<AppCompatImageView>(R.id.s4).visibility = View.GONE
                view.findViewById<Button>(R.id.d4).visibility = View.GONE
            }

            // Set the document label
            val label = Utils.getPiiGroupLabel(it, requireContext())
            view.findViewById<TextView>(R.id.D)?.text = label
        }

        // Restores thumbnails when the user returns to this screen. Which image files exist is
        // decided from the document type alone. The PII list the callback receives is not used
        // here.
        selectedGroup?.let { group ->
            RealmManager.getPIIsForGroup(group.document!!, group.title!!) {piis ->
                // Get image file names stored in the selected PII
                val docFiles = Utils.getDocumentSideFiles(selectedGroup?.document)
                // The first file name containing "front" or "back" is taken for each side.
                val frontFile = docFiles.find { it.contains("front") }
                val backFile = docFiles.find { it.contains("back") }
                // Load front image if it exists
                frontFile?.let { fileName ->
                    // First try to use the in-memory bitmap from the processing result
                    val cachedBitmap = documentsViewModel.cardProcessingResult.value?.bitmap
                    if (cachedBitmap != null) {
                        handleCardImage(cachedBitmap, true)
                    }else{
                        // Otherwise read the stored base64 image and show the thumbnail
                        val base64String = Utils.readEncryptedFile(requireActivity(), fileName, AppSettings.documentImageEncryptionKey)
                        base64String?.let { decoded ->
                            decodeBase64Bitmap(decoded)?.let { bitmap ->
                                handleCardImage(bitmap, true)
                            }
                        }
                    }
                }
                // Load back image if it exists
                backFile?.let { fileName ->
                    // Use the stored base64 image, or the in-memory back result when none is stored
                    val base64String = Utils.readEncryptedFile(requireActivity(), fileName, AppSettings.documentImageEncryptionKey)
                    val bitmap =
                        if (base64String != null) {
                            // If the stored back image cannot be decoded, or if there is neither a
                            // file nor an in-memory bitmap, the whole callback returns. Only the
                            // back thumbnail is affected, since the front has already been handled
                            // above.
                            decodeBase64Bitmap(base64String) ?: return@getPIIsForGroup
                        } else {
                            documentsViewModel
                                .cardBackProcessingResult
                                .value?.bitmap
                                ?: return@getPIIsForGroup
                        }
                    // handleCardImage also sets the scanned flags, so restored images count as
                    // scanned and can enable continue.
                    handleCardImage(bitmap, false)
                }
            }
        }
        // Guide buttons open help sheets chosen by language. The supported-cards button opens a
        // dialog listing supported cards.
        view.findViewById<ImageView>(R.id.r2).setOnClickListener { v ->
            openCardGuide(this, v)
        }
        view.findViewById<ImageView>(R.id.i2).setOnClickListener { v -> openStickerGuide(this, v) }
        view.findViewById<Button>(R.id.z5).setOnClickListener { v -> showSupportedCards(this, v) }

        view.findViewById<Button>(R.id.Z)?.setOnClickListener {
            Utils.showHelpDialog(requireActivity())
        }
    }

    /**
     * Returns null for null input, and also when the bytes are not a decodable image
     * (BitmapFactory returns null then). Base64.decode throws IllegalArgumentException on
     * malformed text, and that is not caught here.
     */
    private fun decodeBase64Bitmap(it: String?): Bitmap? {
        if (it == null) return null
        val decodedBytes = (Base64.decode(it, Base64.DEFAULT))
        val decodedBitmap: Bitmap? =
            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        return decodedBitmap
    }

    private fun startScan(front: Boolean) {
        // request camera permission first if it has not been granted
        if (activity?.hasCameraPermission == false) {
            pendingFrontScan = front
            requestCameraPermission(requireActivity())
            val secondPermission = ViewModelProvider(context as AppCompatActivity)[PermissionsViewModel::class.java].secondPermission
            secondPermission.removeObservers(viewLifecycleOwner)
            secondPermission
                .observe(viewLifecycleOwner) { granted ->
                    if (granted) {
                        RegistrationProgressViewModel.postActive(activity as AppCompatActivity, false)
                        startScan(pendingFrontScan)
                    }
                }
            return
        }

        scanningFront = front
        // With no selected group, the method returns before scheduling a timeout, so nothing
        // happens.
        val document = selectedGroup ?: return

        Handler(Looper.getMainLooper()).post {
            // The post can run after the view is gone. Without the scan frame there is nothing to
            // attach the camera to.
            if (view?.findViewById<FrameLayout>(R.id.A) == null) return@post

            // Older card versions of some jurisdictions use a suffixed card type
            val documentType = if (usesJurisdictionSuffix &&
                AppSettings.selectedJurisdictions.last().lowercase(Locale.ROOT) == "ca_qc") {
                "${document.document}_pre2015"
            } else if (usesJurisdictionSuffix &&
                AppSettings.selectedJurisdictions.last().lowercase(Locale.ROOT) == "ca_ab") {
                "${document.document}_pre2018"
            } else if (usesJurisdictionSuffix &&
                AppSettings.selectedJurisdictions.last().lowercase(Locale.ROOT) == "ca_nt") {
                "${document.document}_pre2020"
            } else {
                document.document!!
            }

            // Example: title "ca_qc" and document type "dl_pre2015" give card type
            // "ca_qc_dl_pre2015".
            val cardType = buildCardType(documentType, document.title!!)

            cardScanner.setFabColor(R.color.f)

            Log.d("ScanCardFragment", "cardType is $cardType")
            cardScanner.configure(
                if (cardType.isEmpty()) ""
                else cardType,
                cardScanListener
            )
            // Progress UI is turned off and padding is zeroed so the camera can fill the root
            // view. A successful read or stopScanning restores them.
            RegistrationProgressViewModel.postActive(activity as AppCompatActivity, false)
            view?.setPadding(0, 0, 0, 0)

            view?.findViewById<FrameLayout>(R.id.A)?.visibility = View.VISIBLE
            // Immersive flags are applied 500 ms after the frame is shown. requireView throws if
            // the view is destroyed within that delay.
            view?.findViewById<FrameLayout>(R.id.A)?.postDelayed({
                requireView().findViewById<FrameLayout>(R.id.A).systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                        )
            }, 500)
            (activity as? AppCompatActivity)?.supportActionBar?.hide()

            // The back-side flag is true only for "nexus" or "fast" documents, and only when
            // scanning the back.
            val hasBackSide = (document.document == "nexus" || document.document == "fast") && !front

            setScanActive(true)

            // Load UI settings
            val scanning = AppSettings
            // Host-provided labels win. Any blank label falls back to the SDK's string resources.
            val contentDesc = scanning.contentDescription.ifBlank {
                String.format(getString(R.string.y1), getString(R.string.E4))
            }
            val titleLabelText = scanning.titleLabel.ifBlank { getString(R.string.T4) }
            val instructionLabelText = scanning.instructionLabel.ifBlank { getString(R.string.h2) }
            val isPortraitMode = scanning.portraitMode
            val showTitleLabel = scanning.showTitleLabel
            val showInstructionLabel = scanning.showInstructionLabel
            val showInfoButton = scanning.showInfoButton
            val showContentDescription = scanning.showContentDescription

            cardScanner.setOrientationText(contentDesc)
            cardScanner.setTitleText(titleLabelText)
            cardScanner.setInstructionText(instructionLabelText)

            // The frame must already be visible, and the texts set, before scanning starts.
            cardScanner.startScanning(
                requireView().findViewById<FrameLayout>(R.id.A),
                front,
                hasBackSide,
                isPortraitMode,
                showTitleLabel,
                showInstructionLabel,
                showInfoButton,
                showContentDescription
            )
        }

        // Timeout handler for scan
        try
        {
            // The delay is Constants.timeoutMinutes in seconds. When it fires on the scheduler
            // thread, the handling is posted to the main looper. It stops scanning and shows the
            // failure panel for this side. In single-side specific-document mode it also returns
            // result code 1 to the main fragment.
            scheduler = Executors.newSingleThreadScheduledExecutor()
            scheduler?.schedule(Runnable {
                Handler(Looper.getMainLooper()).post {
                    // if timer expires without detecting card, stop scanning and offer manual entry
                    stopScanning()
                    displayCardScanFailed(front)
                    if (AppSettings.scanSpecificDoc.isNotEmpty() && (AppSettings.scanSpecificDocSide != ScanningMode.BOTH)) {
                        returnToMainFragment(1)
                    }
                }
            }, Constants.timeoutMinutes.toLong(), TimeUnit.SECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The single place where scan state changes, keeping the field and ScanningStateViewModel in
     * step.
     */
    private fun setScanActive(active: Boolean) {
        scanActive = active
        scanningStateViewModel?.setScanning(active)
    }

    private fun confirmAddress(address: Address) {
        // The group title, lowercased, is compared with the address region ignoring case. A null
        // region compares as "". Example: title "BC" with region "bc" matches and shows the
        // confirmation dialog, while region "ON" opens the manual-entry panel instead.
        if (!selectedGroup?.title?.lowercase()
                .toString().equals(address.region ?: "", ignoreCase = true)) {
                showManualEntry()
            }
        else {
            Handler(Looper.getMainLooper()).post {
                val context = requireContext()
                // The address is shown uppercased. Confirming writes it into the scanned card and
                // opens manual entry, while the negative button does nothing. The dialog is kept
                // in addressDialog so onDestroy can close it.
                addressDialog = EidMeDialogBuilder(context).setTitle(R.string.V)
                    .setMessage(address.toString().uppercase())
                    .setPositiveButton(R.string.q) {dialog, _ ->

                        saveAddressAndOpenManual(address)
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.e) {_, _ ->}
                    .show()
            }
        }
    }


    /**
     * Asks before replacing a side that was already scanned. Only the positive button starts the
     * new scan, for the same side.
     */
    private fun showCardSideWarning(front: Boolean) {
        val context = requireContext()

        EidMeDialogBuilder(context)
            .setTitle(R.string.v)
            .setMessage(R.string.R)
            .setPositiveButton(R.string.u) { _, _ ->
                startScan(front)
            }
            .setNegativeButton(R.string.e) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun saveAddressAndOpenManual(address: Address) {
        // Each PII of the current scanned card whose type is one of the four sticker types gets
        // the matching address part, and the card is republished. Other types keep their values.
        // Without a current card, the method still goes to manual entry.
        documentsViewModel.currentScannedCard.value?.let { group ->
            val (piiGroup, piis) = group

            for (pii in piis) {
                when (pii.getType()) {
                    Eidme.Claim.Type.STREET_ADDRESS_STICKER -> pii.value = address.streetAddress
                    Eidme.Claim.Type.LOCALITY_STICKER -> pii.value = address.locality
                    Eidme.Claim.Type.REGION_STICKER -> pii.value = address.region
                    Eidme.Claim.Type.POSTAL_CODE_STICKER -> pii.value = address.postalCode
                    else -> {}
                }
            }

            documentsViewModel.setCurrentScannedCard(piiGroup, piis)
        }

        parentFragmentManager.replaceMainContent(
            ManualEntryFragment(),
            "ManualEntry"
        )
    }

    /**
     * The flags are set before the post, so the both-sides check already sees this call's side.
     * Example: a front image and then a back image each set one flag, and the back call enables
     * the card actions.
     */
    private fun handleCardImage(bitmap: Bitmap, isFront: Boolean) {
        if (isFront) frontScanned = true else backScanned = true

        if (backScanned && frontScanned) {
            enableCardActionsAsync()
        }

        Handler(Looper.getMainLooper()).post {
            showCardThumbnailFor(isFront,this, bitmap)
        }
    }

    /**
     * Posted, so the buttons change on the main thread after the current work finishes.
     */
    private fun enableCardActionsAsync() {
        Handler(Looper.getMainLooper()).post {
            setupCardActions(this)
        }
    }

    private fun setupCardActions(scanCardFragment: ScanCardFragment) {
        // Enables and shows continue, and hides the scan-back-now button. The card retry button is
        // shown only when requiresBackScan is true, but both retry buttons get their listeners
        // either way.
        scanCardFragment.view?.let { root ->
            root.findViewById<Button>(R.id.q0)?.isEnabled = true
            root.findViewById<Button>(R.id.r4)?.visibility = View.GONE
            root.findViewById<Button>(R.id.q0)?.visibility = View.VISIBLE
            root.findViewById<Button>(R.id.q0)?.setOnClickListener { onContinueClicked(scanCardFragment, it) }

            if (scanCardFragment.requiresBackScan()) {
                root.findViewById<Button>(R.id.w4)?.visibility = View.VISIBLE
            }

            root.findViewById<Button>(R.id.w4)?.setOnClickListener { onRetryCardClicked(scanCardFragment, it) }
            root.findViewById<Button>(R.id.f5)?.setOnClickListener { onRetryStickerClicked(scanCardFragment, it) }
        }
    }

    private fun onContinueClicked(scanCardFragment: ScanCardFragment, view: View) {
        // Checks the flags again, so continue never leaves this screen with a side missing.
        if (frontScanned && backScanned) {
            parentFragmentManager.replaceMainContent(
                ManualEntryFragment(),
                "ManualEntry",
            )
        } else {
            context?.let {
                EidMeDialogBuilder(it)
                    .setTitle(R.string.p0)
                    .setMessage("Please scan the front and back of the card before continuing.")
                    .show()
            }
        }
    }

    private fun onRetryCardClicked(scanCardFragment: ScanCardFragment, view: View) {
        // Starts sticker recognition again. recognizeAddressSticker replaces this new scheduler
        // with one of its own before scheduling.
        scanCardFragment.showingManualEntry = false
        scanCardFragment.scheduler = Executors.newSingleThreadScheduledExecutor()
        scanCardFragment.recognizeAddressSticker()
    }

    private fun onRetryStickerClicked(scanCardFragment: ScanCardFragment, view: View) {
        scanCardFragment.showingManualEntry = false
        scanCardFragment.scheduler = Executors.newSingleThreadScheduledExecutor()
        scanCardFragment.recognizeAddressSticker()
    }

    private fun validateStickerAddress(address: Address) {
        // Offline, the scanned address goes to confirmation unchanged.
        if (!Utils.isNetworkAvailable(context)) {
            Log.d("ScanCardFragment", "network is null return the original scanned address")
            confirmAddress(address)
            return
        }
        val addressNormalizationService = AddressNormalizationService()
        val scanCardFragment = this

        // Waits for one emission of the pending submission, used here as the API key. Without a
        // key, the raw address is confirmed.
        submissionViewModel.getPendingSubmission().observeOnce(scanCardFragment) { apiKey ->
            if (apiKey != null) {
                if (retryCount >= maxRetries) {
                    // Retries exhausted, confirm the scanned address as it is
                    confirmAddress(address)
                    return@observeOnce
                }

                addressNormalizationService.normalize(apiKey, address) { normalizedAddress ->
                    Log.d("ScanCardFragment", normalizedAddress.toString())
                    // Example: retryCount 0 and a null reply raise it to 1 and show the manual
                    // panel. A second null raises it to 2, and the next call confirms the raw
                    // address before calling the service.
                    if (normalizedAddress != null || retryCount >= maxRetries) {
                        // use the normalized address when there is one
                        confirmAddress(normalizedAddress ?: address)
                    } else {
                        retryCount++
                        scanCardFragment.showManualEntry()
                    }
                }
            } else {
                Log.d("ScanCardFragment", "API KEY is null")
                Log.d("ScanCardFragment", "address: $address")
                confirmAddress(address)
            }
        }
    }

    private fun returnToMainFragment(resultCode: Int) {
        // Stops the scheduler, then hands resultCode to Utils.completeOfflineDocScan on the main
        // fragment. If that fragment is not found, nothing else happens.
        scheduler?.shutdown()

        val mainFragment = parentFragmentManager.findEidMeMainFragment()

        mainFragment?.let { fragment ->
            Utils.completeOfflineDocScan(fragment, resultCode)
        }
    }


    /**
     * Replaces the card panel with the failure panel and clears awaitingScan. A failed back scan
     * also hides the scan-back-now button. requireView throws if this runs after the view is gone.
     */
    private fun displayCardScanFailed(front: Boolean) {
        showingManualEntry = true
        awaitingScan = false
        val root = requireView()
        root.findViewById<LinearLayout>(R.id.g0).visibility = View.GONE
        root.findViewById<Button>(R.id.q0).visibility = View.GONE
        root.findViewById<Button>(R.id.w4).visibility = View.GONE
        root.findViewById<LinearLayout>(R.id.h1).visibility = View.VISIBLE
        root.findViewById<Button>(R.id.f5).visibility = View.VISIBLE
        root.findViewById<Button>(R.id.Z).visibility = View.VISIBLE

        if (!front) {
            root.findViewById<Button>(R.id.r4).visibility = View.GONE
        }

        root.findViewById<TextView>(R.id.Y4).text = getText(R.string.G5)

        root.findViewById<TextView>(R.id.x0).text = getText(R.string.c0)
        // LinkMovementMethod is needed for the clickable span to react to taps. The span opens the
        // in-person verification dialog.
        if (AppSettings.showVerifyInPersonLink) {
            root.findViewById<TextView>(R.id.y0).movementMethod = LinkMovementMethod.getInstance()
            root.findViewById<TextView>(R.id.y0).setText(
                Utils.createVerifyInPersonSpan(requireContext()) {
                    val verifyInPersonFragment = VerifyInPersonFragment()
                    verifyInPersonFragment.show(parentFragmentManager, " VIP Info")
                }, TextView.BufferType.SPANNABLE
            )
        }

        // The rescan button retries the same side that failed.
        root.findViewById<Button>(R.id.f5)?.setOnClickListener { view ->
            onRescanClicked(this, front, view)
        }
    }

    companion object

    private fun showCardThumbnailFor(isFront: Boolean, fragment: ScanCardFragment, bitmap: Bitmap){
        // The tint is cleared so the photo shows in its own colours. The bitmap is downsampled
        // through CircularImageView before display. The side's rescan button appears only when its
        // thumbnail view exists.
        if (isFront) {
            val cardView = fragment.view?.findViewById<AppCompatImageView>(R.id.t4)
            if (cardView != null) {
                cardView.imageTintList = null
                cardView.setImageBitmap(CircularImageView.decodeSampledBitmapFromBitmap(bitmap,70))
                fragment.requireView().findViewById<Button>(R.id.e4).visibility = View.VISIBLE
            }else{
                Log.d("ScanCardFragment", "scanCardViews are null")
            }
        } else {
            val cardView = fragment.view?.findViewById<AppCompatImageView>(R.id.s4)
            if (cardView != null) {
                cardView.imageTintList = null
                cardView.setImageBitmap(CircularImageView.decodeSampledBitmapFromBitmap(bitmap,70))
                fragment.requireView().findViewById<Button>(R.id.d4).visibility = View.VISIBLE
            }else{
                Log.d("ScanCardFragment", "scanCardViews are null")
            }
        }
    }

    /**
     * Reverses displayCardScanFailed, showing the card panel again, and restarts the scan for the
     * same side with a fresh scheduler.
     */
    private fun onRescanClicked(scanCardFragment: ScanCardFragment, front: Boolean, view: View){
        val root = scanCardFragment.requireView()

        root.findViewById<LinearLayout>(R.id.g0).visibility = View.VISIBLE

        root.findViewById<Button>(R.id.q0).visibility = View.VISIBLE

        if (!front) {
            root.findViewById<Button>(R.id.r4).visibility = View.VISIBLE
        }

        if (scanCardFragment.requiresBackScan()) {
            root.findViewById<Button>(R.id.w4).visibility = View.VISIBLE
        }

        root.findViewById<LinearLayout>(R.id.h1).visibility = View.GONE
        root.findViewById<Button>(R.id.f5).visibility = View.GONE
        root.findViewById<Button>(R.id.Z).visibility = View.GONE

        scanCardFragment.scheduler = Executors.newSingleThreadScheduledExecutor()
        scanCardFragment.startScan(front)
    }

    private fun onRescanFrontClicked(scanCardFragment: ScanCardFragment, view: View) {
        scanCardFragment.showCardSideWarning(true)
    }

    /**
     * A first tap on the front scans directly. After a front image exists, the tap goes through
     * the confirmation dialog.
     */
    private fun onScanCardClicked(fragment: ScanCardFragment, view: View) {
        if (!fragment.frontScanned)
            fragment.startScan(true)
        else
            fragment.showCardSideWarning(true)
    }

    private fun onScanBackClicked(fragment: ScanCardFragment, view: View) {
        if (!fragment.backScanned)
            fragment.startScan(false)
        else
            fragment.showCardSideWarning(false)
    }

    private fun onRescanBackClicked(fragment: ScanCardFragment, view: View) {
        fragment.showCardSideWarning(false)
    }

    private fun onScanBackNowClicked(fragment: ScanCardFragment, view: View) {
        // Scans the back directly, with no confirmation even if a back image exists.
        fragment.startScan(false)
    }

    private fun openCardGuide(fragment: ScanCardFragment, v: View) {
        // The help page is the French one when the default locale language is "fr", and the
        // English one otherwise.
        Utils.showHelpSheet(fragment.parentFragmentManager, if (Locale.getDefault().language == "fr") "https://docs.vendor.example/fr/guide.html#numerisation-de-vos-cartes-d-identite-2" else "https://docs.vendor.example/guide.html#scanning-your-identity-cards-2")
    }

    private fun openStickerGuide(fragment: ScanCardFragment, v: View) {
        Utils.showHelpSheet(fragment.parentFragmentManager, if (Locale.getDefault().language == "fr") "https://docs.vendor.example/fr/guide.html#numerisation-d-un-autocollant-d-adresse-2" else "https://docs.vendor.example/guide.html#scanning-an-address-sticker-2")
    }

    private fun showSupportedCards(fragment: ScanCardFragment, v: View) {
        val supportedCardsFragment = SupportedCardsFragment()
        supportedCardsFragment.show(fragment.parentFragmentManager, " Supported Card List")
    }

    private fun showManualEntry() {
        // Runs on the main looper and only when the last fragment in the activity's fragment
        // manager is this class. last() throws on an empty list. The panel change is the same as
        // in displayCardScanFailed, but the texts are left unchanged.
        Handler(Looper.getMainLooper()).post {

            val fragmentManager = requireActivity().supportFragmentManager

            val isScanCardFragment = fragmentManager
                .fragments.last() is ScanCardFragment

            if (!isScanCardFragment) return@post

            showingManualEntry = true

            view?.let { root ->
                root.findViewById<LinearLayout?>(R.id.g0)?.visibility = View.GONE
                root.findViewById<Button>(R.id.q0)?.visibility = View.GONE
                root.findViewById<Button>(R.id.w4)?.visibility = View.GONE
                root.findViewById<LinearLayout?>(R.id.h1)?.visibility = View.VISIBLE
                root.findViewById<Button>(R.id.f5)?.visibility = View.VISIBLE
                root.findViewById<Button>(R.id.Z)?.visibility = View.VISIBLE
            }
        }
    }

    private fun recognizeAddressSticker() {
        // The awaiting flag is set before the timeout is armed, so a timeout always finds it set
        // unless a result arrived first.
        awaitingScan = true
        setScanActive(true)

        val fragment = this

        Handler(Looper.getMainLooper()).post {
            beginAddressScan(fragment)
        }

        // Timeout handler for scan
        try {
            scheduler = Executors.newSingleThreadScheduledExecutor()
            // Sticker recognition times out after a fixed 30 seconds, unlike the card scan
            // timeout.
            scheduler?.schedule(Runnable {
                onAddressScanTimeout(fragment)
            }, 30, TimeUnit.SECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showManualEntryIfVisible(fragment: ScanCardFragment) {
        // Scanning always stops first. The manual panel appears only if no sticker result cleared
        // awaitingScan and this fragment is still on top.
        fragment.stopScanning()

        val isScanCardFragment = fragment.requireActivity()
            .supportFragmentManager
            .fragments.last() is ScanCardFragment

        if (!fragment.awaitingScan || !isScanCardFragment) return

        fragment.showingManualEntry = true
        fragment.awaitingScan = false

        fragment.requireView().let { root ->
            root.findViewById<LinearLayout>(R.id.g0).visibility = View.GONE
            root.findViewById<Button>(R.id.q0).visibility = View.GONE
            root.findViewById<Button>(R.id.w4).visibility = View.GONE
            root.findViewById<LinearLayout>(R.id.h1).visibility = View.VISIBLE
            root.findViewById<Button>(R.id.f5).visibility = View.VISIBLE
            root.findViewById<Button>(R.id.Z).visibility = View.VISIBLE
        }

        if (AppSettings.showVerifyInPersonLink) {
            fragment.requireView().findViewById<TextView>(R.id.y0).movementMethod =
                LinkMovementMethod.getInstance()
            fragment.requireView().findViewById<TextView>(R.id.y0).setText(
                Utils.createVerifyInPersonSpan(fragment.requireContext()) {
                    val verifyInPersonFragment = VerifyInPersonFragment()
                    verifyInPersonFragment.show(fragment.parentFragmentManager, " VIP Info")
                }, TextView.BufferType.SPANNABLE
            )
        }

        // Sets the sticker-failure texts and wires the retry button to start sticker recognition
        // again.
        fragment.requireView().findViewById<TextView>(R.id.Y4).text = fragment.getText(R.string.F5)
        fragment.requireView().findViewById<TextView>(R.id.x0).text = fragment.getText(R.string.n3)

        fragment.view?.findViewById<Button>(R.id.f5)?.setOnClickListener { onRetryClicked(fragment, it) }
    }

    private fun beginAddressScan(fragment: ScanCardFragment) {
        // Without the scan frame, the method returns before setting any listener or UI state.
        val scanView = fragment.view?.findViewById<FrameLayout>(R.id.A) ?: return

        // The listener is registered before the scan view is shown, so no early result is missed.
        fragment.textRecognizer.setListener(fragment.textRecognitionListener)

        scanView.visibility = View.VISIBLE
        scanView.postDelayed({ setImmersiveTextMode(fragment) }, 500)

        // As with a card scan, progress UI is disabled and padding is zeroed for a full-screen
        // camera. A result, stopScanning or hideManualEntry restores the progress UI.
        RegistrationProgressViewModel.postActive(fragment.activity as AppCompatActivity, false)

        fragment.view?.setPadding(0, 0, 0, 0)

        scanView.visibility = View.VISIBLE
        scanView.postDelayed({ setImmersiveCardMode(fragment) }, 500)

        (fragment.activity as? AppCompatActivity)?.supportActionBar?.hide()

        val orientationText = fragment.getString(R.string.z1)
        val titleText = fragment.getString(R.string.q4)
        // Only the instruction text can be overridden from AppSettings. The orientation and title
        // texts always come from resources here.
        val instructionText = AppSettings.instructionLabel.ifBlank { fragment.getString(R.string.h2) }

        fragment.textRecognizer.setOrientationText(orientationText)
        fragment.textRecognizer.setTitleText(titleText)
        fragment.textRecognizer.setInstructionText(instructionText)

        fragment.textRecognizer.showScanView(scanView,
            AppSettings.showTitleLabel,
            AppSettings.showInstructionLabel,
            AppSettings.showInfoButton,
            AppSettings.showContentDescription
        )
    }

    private fun setImmersiveTextMode(fragment: ScanCardFragment) {
        // requireView throws if the view is destroyed before the 500 ms delay that schedules this
        // runs out.
        fragment.requireView().findViewById<FrameLayout>(R.id.A).systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LOW_PROFILE
                )
    }

    private fun setImmersiveCardMode(fragment: ScanCardFragment) {
        fragment.requireView().findViewById<FrameLayout>(R.id.A).systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LOW_PROFILE
                )
    }

    private fun onAddressScanTimeout(fragment: ScanCardFragment) {
        // The timeout fires on the scheduler thread, so the UI work is posted to the main looper.
        Handler(Looper.getMainLooper()).post {
            showManualEntryIfVisible(fragment)
        }
    }

    private fun onRetryClicked(scanCardFragment: ScanCardFragment, view: View) {
        scanCardFragment.showingManualEntry = false
        scanCardFragment.scheduler = Executors.newSingleThreadScheduledExecutor()
        scanCardFragment.recognizeAddressSticker()
    }

    /**
     * Public and idempotent: it stops both the card scanner and the text recognizer and cancels
     * any timeout. It then restores the frame, progress UI, action bar and left padding. The cast
     * of activity throws if the fragment is detached.
     */
    fun stopScanning() {
        setScanActive(false)
        scheduler?.shutdownNow()
        cardScanner.detachScanView()
        textRecognizer.stop()
        view?.findViewById<FrameLayout>(R.id.A)?.visibility = View.GONE
        RegistrationProgressViewModel.postActive(activity as AppCompatActivity, true)
        (activity as? AppCompatActivity)?.supportActionBar?.show()
        context?.let {
            val padding = Utils.dpToPx(it, 4f)
            view?.let { root -> root.setPadding(padding, root.paddingTop, root.paddingRight, root.paddingBottom) }
        }
    }

    /**
     * Public reverse of the manual-entry panel. It does not cancel a pending timeout, which can
     * still show the panel again while awaitingScan is true.
     */
    fun hideManualEntry() {
        showingManualEntry = false
        textRecognizer.stop()

        view?.findViewById<LinearLayout>(R.id.h1)?.visibility = View.GONE
        view?.findViewById<Button>(R.id.f5)?.visibility = View.GONE
        view?.findViewById<Button>(R.id.Z)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.g0)?.visibility = View.VISIBLE
        view?.findViewById<Button>(R.id.q0)?.visibility = View.VISIBLE

        if (requiresBackScan()) {
            view?.findViewById<Button>(R.id.w4)?.visibility = View.VISIBLE
        }

        RegistrationProgressViewModel.postActive(activity as AppCompatActivity, true)
        (activity as? AppCompatActivity)?.supportActionBar?.show()
    }


    private val textRecognitionListener: ScanCallback = object : ScanCallback {
        // Null or unsuccessful results are ignored, and the 30-second timeout handles a sticker
        // that never reads.
        override fun onResult(result: ScanResult?) {
            Log.d("ScanCardFragment","result did succeed: ${result?.success}")
            if (result != null && result.success) {

                cardRecognized = true
                Handler(Looper.getMainLooper()).post {
                    setScanActive(false)
                    awaitingScan = false
                    // showScanResult starts address validation before the recognizer and timeout
                    // are stopped, on the same main-thread pass.
                    showScanResult(result)
                    textRecognizer.stop()
                    scheduler?.shutdownNow()
                    view?.findViewById<FrameLayout>(R.id.A)?.visibility = View.GONE
                    RegistrationProgressViewModel.postActive(activity as AppCompatActivity, true)

                    context?.let {
                        val padding = Utils.dpToPx(it, 4f)
                        view?.let { root -> root.setPadding(padding, root.paddingTop, root.paddingRight, root.paddingBottom) }
                    }
                }
            }
        }
    }

    private fun showScanResult(scanResult: ScanResult) {
        // Restores the card panel before validation, which may swap it back to manual entry.
        awaitingScan = false

        view?.findViewById<LinearLayout?>(R.id.h1)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.h1).visibility = View.GONE
        view?.findViewById<Button>(R.id.f5)?.visibility = View.GONE
        view?.findViewById<Button>(R.id.Z)?.visibility = View.GONE

        view?.findViewById<LinearLayout?>(R.id.g0)?.visibility = View.VISIBLE
        view?.findViewById<Button>(R.id.q0)?.visibility = View.VISIBLE

        if (requiresBackScan()) {
            view?.findViewById<Button>(R.id.w4)?.visibility = View.VISIBLE
        }

        val scannedFields = scanResult.values
        val values = scannedFields?.map { it.value }
        Log.d("ScanCardFragment", values.toString())
        val fields = scannedFields?.mapValues { it.value }

        // Fields are read by the keys "streetAddress", "locality", "region", "postalCode" and
        // "country". Missing fields become null, except country, which becomes "". Only the postal
        // code is reformatted.
        val addressLine1: String? = fields?.get("streetAddress")
        val localityName = fields?.get("locality")
        val provinceCode = fields?.get("region")
        val postalCode = fields?.get("postalCode")?.let { Utils.formatPostalCode(it) }
        val countryCode = fields?.get("country") ?: ""
        validateStickerAddress(Address(addressLine1, localityName, provinceCode, postalCode, countryCode))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The specific-document mode inflates a different layout. Its onViewCreated path looks up
        // only the scan frame, and the learn-more buttons when they are enabled.
        return if (AppSettings.scanSpecificDoc.isEmpty()){
            inflater.inflate(R.layout.N, container, false)
        }else{
            inflater.inflate(R.layout.b, container, false)
        }

    }

    private fun requiresBackScan(): Boolean {
        // True when the selected group's title is "bc" or "qc", ignoring case, and the group is
        // mandatory. Example: title "QC" that is mandatory gives true, while title "ON" gives
        // false. With no selected group, it is false.
        return listOf("bc", "qc").any {
            selectedGroup?.title?.equals(it, ignoreCase = true) == true
                    && selectedGroup?.isMandatory() == true
        }
    }

    /**
     * Joins title and document with "_", title first.
     */
    private fun buildCardType(document: String, title: String): String {
        return "${title}_${document}"
    }

}
