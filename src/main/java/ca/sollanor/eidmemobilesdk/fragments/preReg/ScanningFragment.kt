/*
 * Hosts the camera scan for one document type, set through newInstance. Types containing passport
 * use the OCR passport scanner, with a camera permission check and an optional 45-second timeout.
 * Other types use the card scanner, set up for front-only or both sides. Results from both paths
 * end in onCardScanned, which passes them on the main thread either to the main fragment or to the
 * listener given at creation. onDestroyView stops whichever scanner matches cardType and cancels
 * the timeout, and onDestroy shuts down the scheduler.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.sollanor_passport_framework.PassportOcrScanner
import ca.sollanor.sollanor_passport_framework.ResultListener
import ca.sollanor.sollanor_passport_framework.ScanResult
import ca.sollanor.bluinkcameraview.FrameCallback
import ca.sollanor.bluinkcardscanframework.CardScanListener
import ca.sollanor.bluinkcardscanframework.CardScanner
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.ScanningMode
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.extensions.hasCameraPermission
import ca.sollanor.eidmemobilesdk.fragments.dialogs.LandscapeDialogFragment
import ca.sollanor.eidmemobilesdk.helpers.PermissionsHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.PermissionsViewModel
import detection.PassportResult
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class ScanningFragment: Fragment(), CardScanListener, PermissionsHelper, ResultListener {
    private var scanListener: CardScanListener? = null
    private var limitAttempts: Boolean = false
    /**
     * Counts every result that reaches onCardScanned, whether or not it succeeded. The count is
     * compared with 20 only when limitAttempts is true.
     */
    private var scanAttempts: Int = 0
    private val cardScanner = CardScanner()
    private var cardType: String = ""
    private val passportScanner = PassportOcrScanner()
    /**
     * A single thread that runs only the scan timeout. It is shut down once a passport is
     * accepted, and again in onDestroy.
     */
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Holds the previous MRZ read. A passport is accepted only when a read equals the one before
     * it, so at least two matching reads are needed.
     */
    private var lastMrz: String = "BAD_MRZ_DATA>>>>"
    private var timeoutTask: ScheduledFuture<*>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passport types skip all card scanner setup below and take the OCR path instead.
        if (cardType.contains("passport")) {
            startScanning()
            return
        }

        var justFront = false
        if (AppSettings.scanSpecificDocSide == ScanningMode.FRONT) {
            justFront = true
        }

        var portraitScan = false
        // Only nexus or fast types scan in portrait, and only when both sides are scanned. For
        // example, nexus with BOTH gives true, and nexus with FRONT gives false.
        if (cardType.contains("nexus") || cardType.contains("fast")) {
            portraitScan = !justFront
        }

        var name = cardType
        if (justFront) {
            name = if(cardType == ";") "" else cardType
        }

        cardScanner.configure(name, this)
        cardScanner.setDebug(limitAttempts)



        // Each label uses the AppSettings value when it is non-blank and a resource string
        // otherwise. The default description formats the default title into another resource
        // string.
        var descriptionTxt = AppSettings.contentDescription
        if (descriptionTxt.isBlank()) {
            descriptionTxt = String.format(getString(R.string.y1), getString(R.string.E4))
        }

        var titleTxt = AppSettings.titleLabel
        if (titleTxt.isBlank()) {
            titleTxt = getString(R.string.E4)
        }

        var instructionTxt = AppSettings.instructionLabel
        if (instructionTxt.isBlank()) {
            instructionTxt = getString(R.string.h2)
        }

        cardScanner.setOrientationText(descriptionTxt)
        cardScanner.setTitleText(titleTxt)
        cardScanner.setInstructionText(instructionTxt)
        cardScanner.startScanning(
            requireView().findViewById<ViewGroup>(R.id.w),
            justFront,
            portraitScan,
            AppSettings.portraitMode,
            AppSettings.showTitleLabel,
            AppSettings.showInstructionLabel,
            AppSettings.showInfoButton,
            AppSettings.showContentDescription)


    }

    private fun startScanning() {
        beginCameraScan()
    }

    private fun beginCameraScan() {
        // Without camera permission, the scan is put off. Permission is requested, and the result
        // is observed on the activity's PermissionsViewModel; onPermissionResult calls back into
        // this method once permission is granted. Old observers are removed first, so repeated
        // attempts do not stack duplicate callbacks.
        if(activity != null && !requireActivity().hasCameraPermission) {
            checkPermissions(requireActivity())
            val vm = ViewModelProvider(context as AppCompatActivity)[PermissionsViewModel::class.java]
            vm.secondPermission.removeObservers(viewLifecycleOwner)
            vm.secondPermission.observe(viewLifecycleOwner, ::onPermissionResult)
            return
        }

        (activity as? AppCompatActivity)?.supportActionBar?.hide()

        passportScanner.setResultListener(this)

        var descriptionTxt = AppSettings.contentDescription
        if (descriptionTxt.isBlank()) {
            descriptionTxt = String.format(getString(R.string.y1), getString(R.string.o5))
        }

        var titleTxt = AppSettings.titleLabel
        if (titleTxt.isBlank()) {
            titleTxt = getString(R.string.o5)
        }

        var instructionTxt = AppSettings.instructionLabel
        if (instructionTxt.isBlank()) {
            instructionTxt = getString(R.string.l1)
        }


        passportScanner.setCameraOrientationText(descriptionTxt)
        passportScanner.setTitleText(titleTxt)
        passportScanner.setInstructionText(instructionTxt)
        passportScanner.start(requireView().findViewById<ViewGroup>(R.id.w), object: FrameCallback {
            override fun onReady() {
                onScanFailed()
            }
        },
            AppSettings.portraitMode,
            AppSettings.showTitleLabel,
            AppSettings.showInstructionLabel,
            AppSettings.showInfoButton,
            AppSettings.showContentDescription)

        // The timeout runs on the scheduler thread, and onScanTimeout moves its work onto the main
        // thread. onDestroyView cancels it without interrupting.
        if (AppSettings.timeoutCamera) timeoutTask = scheduler.schedule(::onScanTimeout, 45, TimeUnit.SECONDS) // Attempt to stop after 45 seconds
    }

    override fun onCardScanned(scanResult: PassportResult) {
        Log.d("ScanningFragment", "OnScanResult")

        scanAttempts++

        if (scanResult.isSuccessful() || (limitAttempts && scanAttempts >= 20)) {
            // Only a successful result, or the 20th attempt when limitAttempts is set, ends
            // scanning. The work is posted to the main looper so that view and fragment calls run
            // on the UI thread, whichever thread delivered the result.
            Handler(Looper.getMainLooper()).post {
                cardScanner.detachScanView()
                view?.findViewById<FrameLayout>(R.id.A)?.visibility = View.GONE

                // A specific document with a single side goes straight to the main fragment found
                // by Utils. Otherwise, including when BOTH sides are requested, the result goes to
                // the listener from newInstance, or nowhere if none was given.
                if (
                    AppSettings.scanSpecificDoc.isNotEmpty()
                    && AppSettings.scanSpecificDocSide != ScanningMode.BOTH
                    ) {
                    val mainFragment = Utils.getMainFragment2()
                    if(mainFragment != null) Utils.sendScanResult(mainFragment, scanResult)
                } else {
                    scanListener?.onCardScanned(scanResult)
                }

            }
        }
    }

    override fun onScanFailed() {
        val dialogFragment = LandscapeDialogFragment().apply {
            setDocumentType(cardType)
        }
        dialogFragment.show(parentFragmentManager,"HelpFrag")
    }

    companion object {
        /**
         * Both values must be set before the view is created, because onViewCreated branches on
         * cardType.
         */
        fun newInstance(cardType: String, listener: CardScanListener? = null): ScanningFragment{
            val fragment = ScanningFragment()
            fragment.scanListener = listener
            fragment.cardType = cardType
            return fragment
        }
    }

    private fun onPermissionResult(hasPermission: Boolean) {
        if (hasPermission) beginCameraScan()
    }

    fun checkPermissions(activity: Activity) {
        requestCameraPermission(activity)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.P, container, false)
    }

    override fun onDestroyView() {
        timeoutTask?.cancel(false)
        // Uses the same passport test as onViewCreated to decide which scanner to stop.
        if (cardType.contains("passport")) passportScanner.stop() else cardScanner.detachScanView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        scheduler.shutdownNow()
        super.onDestroy()
    }

    /**
     * Runs when no passport was accepted in time. An empty PassportResult goes to the main
     * fragment only when a specific document was requested; otherwise the scanner just stops.
     */
    private fun onScanTimeout() {
        Handler(Looper.getMainLooper()).post {
            passportScanner.stop()
            view?.findViewById<FrameLayout>(R.id.A)?.visibility = View.GONE

            if (AppSettings.scanSpecificDoc.isNotEmpty()) {
                val mainFragment = Utils.getMainFragment2()
                if(mainFragment != null) Utils.sendScanResult(mainFragment,
                    PassportResult()
                )
            }
        }
    }

    override fun onResult(result: ScanResult) {
        // If result holds a value
        val mrz = result.fields?.get("mrz")

        if (result.success && mrz != null) {
            Log.d("PassportScanFragment", "Got MRZ $mrz")

            // For example, reads A, B, B: A is stored, B replaces it, and the second B is
            // accepted.
            if (lastMrz != mrz) {
                // The values were not consistent, so we'll pull another image and try again.
                lastMrz = mrz
                return
            }

            passportScanner.stop()
            // shutdownNow drops the pending timeout, so onScanTimeout does not run after a
            // passport is accepted.
            scheduler.shutdownNow()

            val passportResult = PassportResult()
            passportResult.setFields(result.fields)
            passportResult.setImage(result.image)
            passportResult.setSuccessful(true)

            // A missing document_type makes the !! throw, and the catch turns that into the
            // default passport.
            val documentType = try {
                result.fields?.get("document_type")!!
            } catch (ex: Exception) {
                "passport"
            }
            passportResult.setDocumentType(documentType)

            onCardScanned(passportResult)
        }
    }
}
