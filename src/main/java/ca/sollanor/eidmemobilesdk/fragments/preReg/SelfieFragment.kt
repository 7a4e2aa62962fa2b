/*
 * Runs the selfie step of pre-registration. It asks for camera permission, runs a liveness check
 * inside a frame layout, shows the captured image, and stores that image as base64 selfie PII
 * before moving on to documents or to an identity-transfer submission. Control goes from
 * checkCameraPermission to startLivenessCheck to startLivenessHandler. The listener's onResult
 * then posts showLivenessResult for failures or lockout and applyLivenessResult, which reaches
 * showCapturedSelfie; the continue button then calls saveSelfieAndContinue. The attempt count and
 * lockout start are kept in AppSettings, so a ten-minute lockout outlives this fragment instance.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.annotation.SuppressLint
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
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.extensions.addBackToActionBar
import ca.sollanor.eidmemobilesdk.extensions.hasCameraPermission
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.extensions.toByteArray
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import ca.sollanor.eidmemobilesdk.helpers.AutomateRegObjectState
import ca.sollanor.eidmemobilesdk.helpers.IdentityTransferHelper
import ca.sollanor.eidmemobilesdk.helpers.PermissionsHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.PermissionsViewModel
import ca.sollanor.eidmemobilesdk.viewModels.ProgressSpinnerViewModel
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.viewModels.ScanningStateViewModel
import ca.sollanor.eidmemobilesdk.viewModels.SubmissionViewModel
import ca.sollanor.eidmemobilesdk.viewModels.showSpinner
import ca.sollanor.eidmemobilesdk.viewModels.showSpinnerDefault
import ca.sollanor.eidmemobilesdk.views.CircularImageView
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.liveness.SollanorLivenessHandler
import ca.sollanor.liveness.SollanorLivenessListener
import ca.sollanor.liveness.LivenessCameraMode
import java.util.Locale
import kotlin.random.Random

/**
 * The same few buttons and texts are shown, hidden and given new click handlers in each state. For
 * example, r0 starts the permission check at first, continues with the captured image once one is
 * shown, and starts the permission check again after showSelfieAccepted.
 */
class SelfieFragment : Fragment(), PermissionsHelper {
    /**
     * Set by onRetakeClicked. Once true, stopLiveness brings back the selfie kept in selfieBitmap,
     * so a cancelled retake still shows the earlier image.
     */
    private var captureConfirmed = false
    /**
     * Taken from the activity-scoped provider in onViewCreated. It stays null before then, and
     * setScanningState skips the view model until it is set.
     */
    private var scanningState: ScanningStateViewModel? = null
    private var scanning = false

    /*
        Liveness Check
     */
    private var selfieBitmap: Bitmap? = null

    private val cameraPermissionObserver = Observer<Boolean> { onPermissionResult(it) }

    /**
     * Holds the pending thirdPermission observer so the next continue click can remove it before
     * adding a new one.
     */
    private var submissionObserver: Observer<Boolean>? = null

    /**
     * Goes straight to the liveness check when permission is held. Otherwise it requests
     * permission and waits for secondPermission to emit true. A null activity makes the comparison
     * false, so the check starts without a request.
     */
    private fun checkCameraPermission() {
        Log.d("SelfieFragment", "Has Permission Selfie ${activity?.hasCameraPermission}")

        if (activity?.hasCameraPermission == false) {
            requestCameraPermission(requireActivity())
            // The provider is scoped to the hosting activity, so this fragment shares the
            // PermissionsViewModel that the permission callback writes to.
            val perms = ViewModelProvider(context as AppCompatActivity)[PermissionsViewModel::class.java]

            // A single observer is bound to the view lifecycle, so repeated calls do not add
            // more observers. Each true value starts a check.
            perms.secondPermission.observe(viewLifecycleOwner, cameraPermissionObserver)
        } else {
            startLivenessCheck()
        }
    }

    /**
     * A false result does nothing, and the screen stays as it was until the user tries again.
     */
    private fun onPermissionResult(it: Boolean) {
        if (it) {
            startLivenessCheck()
        }
    }

    /**
     * Attempts are counted when a check starts, not when it ends. The fifth start brings
     * livenessAttempts to 5, and a failed result after that triggers the lockout.
     */
    @SuppressLint("RestrictedApi")
    private fun startLivenessCheck() {
        RegistrationProgressViewModel.postActive(activity as AppCompatActivity, false)

        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as AppCompatActivity).supportActionBar?.show()

        // The padding is cleared while the preview fills the view. stopLiveness and
        // applyLivenessResult set the left padding back to 4dp.
        view?.setPadding(0, 0, 0, 0)

        AppSettings.livenessAttempts++
        val vfo = requireView().findViewById<FrameLayout>(R.id.x2)

        vfo.visibility = View.VISIBLE
        // Immersive mode is applied half a second after the frame becomes visible.
        vfo.postDelayed({
            hideSystemUi()
        }, 500)

        setScanningState(true)

        // The camera view is added on a later main-loop pass, after the frame's visibility and the
        // scanning state have been set.
        Handler(Looper.getMainLooper()).postDelayed({
            startLivenessHandler()
        }, 100)
    }

    private fun hideSystemUi() {
        val vfo = requireView().findViewById<FrameLayout>(R.id.x2)

        // Sticky immersive full screen while the camera preview is shown
        vfo.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LOW_PROFILE)
    }

    /**
     * Asks the liveness handler to put its camera view in the x2 frame with both liveness and
     * depth enabled.
     */
    private fun startLivenessHandler() {
        val cf = requireView().findViewById<FrameLayout>(R.id.x2)

        livenessHandler.addCameraView(cf, LivenessCameraMode.LIVENESS_AND_DEPTH)
    }

    /**
     * Removes the camera view and returns to the non-scanning layout. If a retake was started, the
     * earlier selfie is shown again so the screen does not end up empty.
     */
    fun stopLiveness() {
        livenessHandler.removeCameraViewLater()

        setScanningState(false)

        requireView().findViewById<FrameLayout>(R.id.x2).visibility = View.GONE

        if (captureConfirmed) {
            showCapturedSelfie(selfieBitmap)
        }

        RegistrationProgressViewModel.postActive(activity as AppCompatActivity, true)
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
        context?.let {
            val padding = Utils.dpToPx(it, 4f)
            view?.apply { setPadding(padding, paddingTop, paddingRight, paddingBottom) }
        }
    }

    /**
     * True only while the x2 frame is visible. It returns false when the view is gone.
     */
    fun isLivenessVisible(): Boolean {
        return view?.findViewById<FrameLayout>(R.id.x2)?.visibility == View.VISIBLE
    }

    /**
     * Keeps the local flag and the shared ScanningStateViewModel in step.
     */
    private fun setScanningState(value: Boolean) {
        scanning = value

        scanningState?.let {
            it.setScanning(value)
        }
    }

    private val livenessListener = object : SollanorLivenessListener {
        // Both UI steps are posted to the main looper in this order, so showLivenessResult runs
        // first. On a failed fifth attempt it starts the lockout, which makes isLockedOut true by
        // the time applyLivenessResult checks it.
        override fun onResult(isLive: Boolean, fallbackImage: Bitmap?, log: String) {
            AppSettings.tempVerificationResult = null
            setScanningState(false)
            RegistrationProgressViewModel.postButtonEnabled(requireActivity() as AppCompatActivity, true)
            AppSettings.livenessDebugLogs = log

            // Shown for a failed check, or for a late result that arrives during an active lockout
            // with at least five attempts. A successful check outside a lockout skips this and
            // only applies the result.
            if ((!isLive || (AppSettings.livenessAttempts >= 5 && isLockedOut())) && context != null) {
                Handler(Looper.getMainLooper()).post {
                    showLivenessResult()
                }
            }

            Handler(Looper.getMainLooper()).post {
               applyLivenessResult(isLive, fallbackImage)
            }
        }
    }

    /**
     * With five or more attempts it switches to the lockout layout. Otherwise it offers a retry
     * and, when enabled, the verify-in-person link.
     */
    private fun showLivenessResult() {
        (activity as AppCompatActivity).supportActionBar?.hide()

        if (AppSettings.livenessAttempts >= 5) {
            startLivenessLockout()
        } else {
            view?.findViewById<Button>(R.id.g5)?.visibility = View.VISIBLE
            view?.findViewById<Button>(R.id.e0)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.A0)?.text = getString(R.string.x2)
            if (AppSettings.enableVerifyInPerson) {
                requireView().findViewById<TextView>(R.id.C5).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.C5).setText(
                    Utils.createVerifyInPersonSpan(requireContext()) {
                        Log.d("SelfieFragment", "VIP on Click")
                        showVerifyInPersonInfo()
                    },
                    TextView.BufferType.SPANNABLE
                )
            }
        }

        view?.findViewById<Button>(R.id.h5)?.visibility = View.INVISIBLE
        view?.findViewById<Button>(R.id.r0)?.visibility = View.GONE

        view?.findViewById<TextView>(R.id.X4)?.text = getString(R.string.b4)

        // The retry button clears the counters only if a lockout is still active, then starts a
        // new check. That check raises the attempt count again.
        view?.findViewById<Button>(R.id.g5)?.setOnClickListener {
            view?.findViewById<Button>(R.id.e0)?.visibility = View.GONE

            if (isLockedOut()) {
                AppSettings.livenessAttempts = 0
                AppSettings.livenessLockoutStart = 0
            }

            startLivenessCheck()
        }
    }

    /**
     * Always hides the camera frame and restores the progress bar and padding. The captured image
     * is shown only for a live result outside a lockout, so a success after the fifth failure is
     * ignored.
     */
    private fun applyLivenessResult(success: Boolean, fallbackImage: Bitmap?) {
        (activity as AppCompatActivity).supportActionBar?.hide()
        requireView().findViewById<FrameLayout>(R.id.x2).visibility = View.GONE
        RegistrationProgressViewModel.postActive(activity as AppCompatActivity, true)
        context?.let {
            val padding = Utils.dpToPx(it, 4f)
            view?.apply { setPadding(padding, paddingTop, paddingRight, paddingBottom) }
        }

        if (success && !isLockedOut()) {
            view?.findViewById<Button>(R.id.b0)?.visibility = View.GONE
            view?.findViewById<Button>(R.id.r0)?.visibility = View.VISIBLE
            view?.findViewById<Button>(R.id.e0)?.visibility = View.GONE
            showCapturedSelfie(fallbackImage)
        }
    }

    /**
     * Chooses the French help page when the default locale's language is "fr", and the English one
     * otherwise.
     */
    private fun openHelpUrl(view: View) {
        val lang = Locale.getDefault()
        var url = "https://docs.sdk.example/guide.html#selfie-with-liveness-check-2"

        if (lang.language == "fr") {
            url = "https://docs.sdk.example/fr/guide.html#selfie-avec-verification-de-la-vivacite-2"
        }

        Utils.showHelpSheet(parentFragmentManager, url)
    }

    private fun showInfoDialog(view: View) {
        Utils.showInfoDialog(requireActivity())
    }

    private fun showInfoDialogAlt(view: View) {
        Utils.showInfoDialog(requireActivity())
    }

    private fun showVerifyInPersonInfo() {
        val vf = VerifyInPersonFragment()
        vf.show(parentFragmentManager, " VIP Info")
    }

    /**
     * A random int is added to the file name so repeated saves get different names. It can be
     * negative, for example "Selfie-42". Nothing happens when no selfie has been captured.
     */
    private fun saveSelfieImage() {
        selfieBitmap?. let {
            val suffix = Random.nextInt()

            Utils.saveBitmapToPictures(requireContext(), "Selfie${suffix}", it)
        }
    }

    /**
     * Fills in the selfie PII record, keeps registration progress at 4 or above, marks the selfie
     * group expanded and saves both. It then either goes to DocumentsFragment or, during identity
     * transfer, submits and requests issuance. The Realm lookups are callbacks, so each step runs
     * only after the previous one returns.
     */
    fun saveSelfieAndContinue(selfie: Bitmap?) {
        showSpinnerDefault(context as AppCompatActivity)

        if (AutomateRegObjectState.isEnabled) {
            AutomateRegObjectState.setSelfie(selfie)
        }

        RealmManager.getPIIByDocumentAndIdentifier(
                ClaimUtils.DocumentType.SELFIE.getName(), "selfie") {
            val pii = it
            // The bitmap is stored as base64 with no line breaks. onViewCreated decodes it with
            // the same flag.
            val selfieData = Base64.encodeToString(selfie?.toByteArray(), Base64.NO_WRAP)

            pii?.jurisdiction = ClaimUtils.Jurisdiction.C0_R0.getName()
            pii?.evidenceSource = ClaimUtils.EvidenceSource.NA.getName()
            pii?.evidenceData = selfieData
            pii?.informationType = ClaimUtils.InformationType.IMAGE.getName()
            pii?.inputMethod = ClaimUtils.InputMethods.CAMERA.getName()
            // The value holds the capture time in epoch seconds; updated holds milliseconds.
            // onViewCreated treats a non-null value as proof that a selfie exists.
            pii?.value = (System.currentTimeMillis() / 1000).toString()
            pii?.updated = System.currentTimeMillis()

            val progress = RegistrationProgressViewModel.getProgress(activity as AppCompatActivity)

            // Progress only moves up to step 4. For example, 3 becomes 4, 4 is posted again, and 6
            // stays at 6.
            if (progress <= 4) {
                RegistrationProgressViewModel.postProgress(activity as AppCompatActivity, 4)
            }

            RealmManager.getPIIGroup(ClaimUtils.DocumentType.SELFIE.getName()) {
                it?.let { g ->
                    g.expanded = true

                    RealmManager.updatePIIGroup(g)
                }

                pii?.let { p ->
                    RealmManager.updatePII(p)
                }

                // Called with no message, which hides the spinner shown at the start of this
                // method, as onStop does.
                showSpinner(context as AppCompatActivity)

                AppSettings.hasSelfie = true

                if (AppSettings.transferringIdentity) {
                    // Only three submissions are allowed. With numSubmits at 3 the max-attempts
                    // failure dialog is shown and nothing is submitted.
                    if (AppSettings.numSubmits >= 3) {
                        IdentityTransferFailFragment()
                            .setFailureScenario(IdentityTransferFailureScenario.MAX_ATTEMPTS)
                            .show(parentFragmentManager, "FailIDT")
                        return@getPIIGroup
                    }

                    // With no network, the user sees a dialog and stays on this screen. Nothing is
                    // submitted and no permission is requested.
                    if (!Utils.isNetworkAvailable(activity)) {
                        activity?.let { act ->
                            EidMeDialogBuilder(act)
                                .setTitle(R.string.k5)
                                .setMessage(R.string.L2)
                                .setPositiveButton(R.string.q) { _, _ ->
                                }
                                .show()
                        }
                        return@getPIIGroup
                    }

                    ProgressSpinnerViewModel.showMessage(context as AppCompatActivity, "")

                    val vm = ViewModelProvider(context as AppCompatActivity)[SubmissionViewModel::class.java]
                    val helper = vm.helper.value

                    requestLocationPermissions(requireActivity())

                    // Submission waits for thirdPermission on a later main-loop pass. The observer
                    // removes itself on the first true value, so each request submits once.
                    Handler(Looper.getMainLooper()).post{
                        val thirdPermission = ViewModelProvider(requireActivity() as AppCompatActivity)[PermissionsViewModel::class.java].thirdPermission
                        // A second continue click replaces the waiting observer instead of adding
                        // another one, so a single grant leads to a single submission.
                        submissionObserver?.let { old -> thirdPermission.removeObserver(old) }
                        val observer = object : Observer<Boolean> {
                          override fun onChanged(value: Boolean) {
                            if (value) {
                                thirdPermission.removeObserver(this)
                                helper?.doSubmission { result ->
                                    if (result) {
                                        helper.requestIssuance { res ->
                                            AppSettings.numSubmits = AppSettings.numSubmits + 1
                                            Log.d("SelfieFragment", "TransferProgress- issuance finished 1 ${res == null}")

                                            AppSettings.preRegisteredIdentityTransfer = false

                                            if (res != null) {
                                                PostRegSettings.phoneUUID = res.phoneUUID!!
                                                // Looks for the main fragment among the parent
                                                // manager's fragments. If it is not found,
                                                // onIssuanceFinish is skipped but the transfer is
                                                // still marked complete.
                                                val mainF = parentFragmentManager.fragments.firstOrNull { it1 -> it1 is EIDMeMainFragment } as? EIDMeMainFragment

                                                mainF?.onIssuanceFinish(res)
                                                AppSettings.transferringIdentity = false
                                                IdentityTransferHelper.onTransferComplete()

                                                AppSettings.doInPersonReg = false
                                            } else {
                                                IdentityTransferFailFragment().show(parentFragmentManager, "Fail")
                                            }
                                        }
                                    } else {
                                        Log.d("SelfieFragment", "Showing IDTFail frag 1")
                                        IdentityTransferFailFragment().show(parentFragmentManager, "Fail")
                                    }
                                }
                            }
                          }
                        }
                        submissionObserver = observer
                        thirdPermission.observeForever(observer)
                    }
                } else {
                    Log.d("EIDMeMainFragment", "Attaching Docs Frag 9")
                    // When no identity transfer is running, the user always goes straight on to
                    // the documents list after saving.
                    parentFragmentManager.replaceMainContent(DocumentsFragment(), "DocumentsFragment")
                }
            }
        }
    }

    /**
     * When a selfie already exists and the documents view was reached before, it saves again and
     * leaves this screen. Otherwise it shows the accepted state, with the button disabled and r0
     * set to start a new capture.
     */
    fun showSelfieAccepted() {
        if (AppSettings.hasSelfie && AppSettings.madeToDocumentsView) {
            saveSelfieAndContinue(selfieBitmap)

            if (AppSettings.transferringIdentity) {
                parentFragmentManager.replaceMainContent(DocumentsFragment(), "DocumentsFragment")
            }
            return
        }

        RegistrationProgressViewModel.postButtonEnabled(requireActivity() as AppCompatActivity, false)

        view?.findViewById<CircularImageView>(R.id.D3)?.visibility = View.GONE
        view?.findViewById<CircularImageView>(R.id.y2)?.visibility = View.GONE
        view?.findViewById<AppCompatTextView>(R.id.A0)?.visibility = View.VISIBLE

        if (AppSettings.enableVerifyInPerson) {
            view?.findViewById<AppCompatTextView>(R.id.C5)?.visibility = View.GONE
        }

        requireView().findViewById<Button>(R.id.r0).visibility = View.VISIBLE
        view?.findViewById<Button>(R.id.g5)?.visibility = View.GONE
        view?.findViewById<Button>(R.id.h5)?.visibility = View.INVISIBLE
        view?.findViewById<Button>(R.id.b0)?.visibility = View.GONE
        view?.findViewById<Button>(R.id.e0)?.visibility = View.GONE

        requireView().findViewById<AppCompatTextView>(R.id.X4).text = getString(R.string.b5)
        requireView().findViewById<AppCompatTextView>(R.id.A0).text = getString(R.string.t2)

        requireView().findViewById<Button>(R.id.r0).setOnClickListener { checkCameraPermission() }
    }

    /**
     * Built once for this fragment instance. Every check reuses it, and stopLiveness removes its
     * camera view.
     */
    private val livenessHandler = SollanorLivenessHandler(livenessListener)

    /**
     * A null bitmap changes nothing. A valid one resets the attempt count, enables the button and
     * is kept as selfieBitmap before the captured layout is drawn on the main looper.
     */
    private fun showCapturedSelfie(bmp: Bitmap?) {
        if (bmp == null) {
            return
        }

        AppSettings.livenessAttempts = 0
        RegistrationProgressViewModel.postButtonEnabled(requireActivity() as AppCompatActivity, true)

        selfieBitmap = bmp

        Handler(Looper.getMainLooper()).post {
            showCapturedState(bmp)
        }
    }

    /**
     * Draws the captured image and rebinds r0 to continue with this exact bitmap and h5 to retake.
     * During identity transfer, r0 and the prompt get transfer-specific texts.
     */
    private fun showCapturedState(bmp: Bitmap) {
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
        view?.findViewById<Button>(R.id.r0)?.visibility = View.VISIBLE
        view?.findViewById<Button>(R.id.e0)?.visibility = View.GONE
        RegistrationProgressViewModel.postActive(activity as AppCompatActivity, true)
        view?.findViewById<CircularImageView>(R.id.y2)?.visibility = View.VISIBLE
        view?.findViewById<CircularImageView>(R.id.D3)?.visibility = View.VISIBLE
        view?.findViewById<Button>(R.id.h5)?.visibility = View.VISIBLE
        view?.findViewById<Button>(R.id.g5)?.visibility = View.GONE

        if (AppSettings.enableVerifyInPerson) {
            view?.findViewById<AppCompatTextView>(R.id.E5)?.visibility = View.GONE
            view?.findViewById<AppCompatTextView>(R.id.C5)?.visibility = View.GONE
        }

        view?.findViewById<CircularImageView>(R.id.D3)?.setImageBitmap(bmp)
        requireView().findViewById<AppCompatTextView>(R.id.X4).text = getString(R.string.a4)
        view?.findViewById<TextView>(R.id.A0)?.text = getString(R.string.u2)

        if (AppSettings.transferringIdentity) {
            requireView().findViewById<Button>(R.id.r0).text = getString(R.string.h)
            view?.findViewById<TextView>(R.id.A0)?.text = getString(R.string.v2)
        }

        view?.findViewById<Button>(R.id.r0)?.setOnClickListener { view ->
            onContinueClicked(bmp, view)
        }

        view?.findViewById<Button>(R.id.h5)?.setOnClickListener { view ->
            onRetakeClicked(view)
        }
    }

    private fun onContinueClicked(bmp: Bitmap, view: View) {
        saveSelfieAndContinue(bmp)
    }

    /**
     * Hides the preview images before asking for permission again. The captured flag lets
     * stopLiveness bring back the earlier image if the new check is stopped.
     */
    private fun onRetakeClicked(view: View) {
        captureConfirmed = true
        this.view?.findViewById<CircularImageView>(R.id.D3)?.visibility = View.GONE
        this.view?.findViewById<CircularImageView>(R.id.y2)?.visibility = View.GONE

        checkCameraPermission()
    }

    /**
     * The start time is kept only the first time, so coming back to this screen does not extend
     * the lockout. The timer fires after the time that is left. For example, re-entering four
     * minutes in gives 600000 - 240000 = 360000 ms.
     */
    private fun startLivenessLockout() {
        Log.d("SelfieFragment", "Starting lockout")

        if (AppSettings.livenessLockoutStart == 0L) {
            AppSettings.livenessLockoutStart = System.currentTimeMillis()
        }

        view?.findViewById<Button>(R.id.g5)?.visibility = View.GONE
        view?.findViewById<Button>(R.id.b0)?.visibility = View.VISIBLE
        view?.findViewById<Button>(R.id.e0)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.A0)?.text = getString(R.string.w2)

        if (AppSettings.enableVerifyInPerson) {
            view?.findViewById<TextView>(R.id.C5)?.visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.C5)
                .setText(
                    Utils.createVerifyInPersonSpan(requireContext()) {
                        Log.d("SelfieFragment", "VIP on Click")
                        showVerifyInPersonInfo()
                    },
                    TextView.BufferType.SPANNABLE
                )
        }

        // The posted callback is not cancelled here. If it fires after the view is gone, the view
        // lookups in onLockoutEnded are null-safe, but the counters are still reset.
        Handler(Looper.getMainLooper()).postDelayed({
            onLockoutEnded()
        },
            600000 - (System.currentTimeMillis() - AppSettings.livenessLockoutStart))
    }

    /**
     * Clears the lockout and the attempts so the next start counts from 1 again, and shows the
     * retry button.
     */
    private fun onLockoutEnded() {
        view?.findViewById<Button>(R.id.g5)?.visibility = View.VISIBLE
        AppSettings.livenessLockoutStart = 0
        AppSettings.livenessAttempts = 0
        view?.findViewById<TextView>(R.id.A0)?.text = getString(R.string.x2)
    }

    /**
     * True for 600000 ms, which is ten minutes, after livenessLockoutStart. A start of 0 gives a
     * time long past, so no lockout is active.
     */
    fun isLockedOut(): Boolean {
        return AppSettings.livenessLockoutStart + 600000 > System.currentTimeMillis()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.T, container, false)
    }

    private fun onSaveSelfieClicked(v: View) {
        saveSelfieImage()
    }

    private fun onPermissionRetryClicked(v: View) {
        checkCameraPermission()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The progress button stays disabled until showCapturedSelfie enables it with an image.
        RegistrationProgressViewModel.postButtonEnabled(requireActivity() as AppCompatActivity, false)
        // Scoped to the activity so other screens can see whether scanning is running.
        scanningState = ViewModelProvider(context as AppCompatActivity)[ScanningStateViewModel::class.java]

        // Makes the clickable span set on C5 by createVerifyInPersonSpan respond to taps.
        requireView().findViewById<AppCompatTextView>(R.id.C5).movementMethod = LinkMovementMethod.getInstance()

        if (AppSettings.enableActionBar) {
            addBackToActionBar()
            (activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(R.drawable.d)
        }

        if (AppSettings.enableLearnMoreButton) {
            requireView().findViewById<ImageView>(R.id.s2).visibility = View.VISIBLE
        }

        if (AppSettings.transferringIdentity) {
            requireView().findViewById<AppCompatTextView>(R.id.A0).text = getString(R.string.y2)
        }

        requireView().findViewById<Button>(R.id.r0)?.visibility = View.VISIBLE
        RegistrationProgressViewModel.postActive(activity as AppCompatActivity, true)

        // The progress step depends on whether address documents were collected: 6 if any were, 3
        // if none were.
        if (AppSettings.numAddressDocs > 0) {
            RegistrationProgressViewModel.postProgress(activity as AppCompatActivity, 6)
        } else {
            RegistrationProgressViewModel.postProgress(activity as AppCompatActivity, 3)
        }

        (activity as? AppCompatActivity)?.supportActionBar?.hide()
        // Before any capture, r0 starts the permission check. showCapturedState later rebinds it
        // to continue.
        requireView().findViewById<Button>(R.id.r0).setOnClickListener { view ->
            onPermissionRetryClicked(view)
        }
        requireView().findViewById<Button>(R.id.p4).setOnClickListener { view ->
            onSaveSelfieClicked(view)
        }

        // Restores a saved selfie from storage. Decoding and display are posted to the main looper
        // because the callback may arrive on another thread.
        RealmManager.getPIIByDocumentAndIdentifier(ClaimUtils.DocumentType.SELFIE.getName(), "selfie") {
            Handler(Looper.getMainLooper()).post {
                if (it?.value != null) {
                    val img = Base64.decode(it.evidenceData, Base64.NO_WRAP)
                    showCapturedSelfie(BitmapFactory.decodeByteArray(img, 0, img.size))
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.s2).setOnClickListener { view ->
            openHelpUrl(view)
        }

        requireView().findViewById<Button>(R.id.e0).setOnClickListener { view ->
            showInfoDialog(view)
        }

        requireView().findViewById<Button>(R.id.b0).setOnClickListener { view ->
            showInfoDialogAlt(view)
        }

        Log.d("SelfieFragment", "SELFIELOCK - ${AppSettings.livenessLockoutStart} -- isLockedOut ${isLockedOut()}")

        // A lockout still active from an earlier visit resumes with its remaining time. Otherwise
        // the counters are cleared, so leaving after a few failures gives a fresh count on return.
        if (isLockedOut()) {
            startLivenessLockout()
        } else {
            AppSettings.livenessLockoutStart = 0
            AppSettings.livenessAttempts = 0
        }
    }

    companion object {}

    override fun onStop() {
        super.onStop()
        // The spinner is hidden whenever the fragment stops (showSpinner sends a null message).
        showSpinner(activity as AppCompatActivity)
    }
}
