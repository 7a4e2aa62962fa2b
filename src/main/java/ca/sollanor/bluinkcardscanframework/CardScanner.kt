/*
 * Drives a camera card scan from start to result. startScanning records the active, front and
 * document modes, then on the main thread inflates or reuses a ScanView, sets its labels, buttons
 * and card-specific overlay, and attaches it to the parent. The view then feeds camera frames to
 * onPreviewFrame, which passes the NV21 bytes to a PassportDetector built for the configured card
 * type and forwards each PassportResult to the CardScanListener given to configure. Because the
 * detector is created inside the posted setup step, it exists only after that main-thread step has
 * run. Frames can also be saved to app storage in short bursts, and batch mode processes one
 * stored frame per cycle and then detaches the view.
 */
package ca.sollanor.bluinkcardscanframework

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Toast
import ca.sollanor.sollanor_image_understanding.Native.sollanorImageProcessing
import ca.sollanor.bluinkcameraview.CameraFrameProcessor
import ca.sollanor.bluinkcameraview.FrameCallback
import ca.sollanor.bluinkcameraview.ScanView
import detection.PassportDetector
import detection.PassportResult
import java.io.File
import java.nio.ByteBuffer

/**
 * Serves as both the frame processor and the FrameCallback of the ScanView, which receives this
 * object through inflateView and setProcessor.
 */
internal class CardScanner : CameraFrameProcessor(), FrameCallback {

    /**
     * Rebuilt for the current cardType on every startScan; it is lateinit, so a frame arriving
     * before the first posted startScan has run has no detector to use.
     */
    private lateinit var processor: PassportDetector
    private var instructionText: String? = null
    private var orientationText: String? = null
    private var titleText: String? = null
    private var contextProvider: (() -> Context)? = null
    /**
     * Backs the overridden setActive and isActive; startScanning sets it before the view exists.
     */
    private var active2 = false
    private var cardType: String? = null
    private var listener2: CardScanListener? = null
    private var overlayDisabled = false
    private var requirePrecision = false
    private var scanView: ScanView? = null
    private var frontMode: Boolean = false
    private var documentMode: Boolean = false
    private var debug: Boolean = false

    //frame saving
    private var saveFrames = false
    /**
     * When true, frames are still saved and stop() still runs, but no detection is started.
     */
    private var skipProcessing = false
    private var toast: Toast? = null
    /**
     * Number of frames written in the current save burst; it goes back to zero after the fifth.
     */
    private var savedCount = 0

    private var batchMode = false
    private var pendingFrame: ByteArray? = null
    private var frameWidth = 0
    private var frameHeight = 0
    /**
     * Batch counter: it starts at 1 and resets to 1 whenever it reaches framesPerBatch, so with 10
     * the stored frame is processed on every ninth preview frame.
     */
    private var frameCount = 1
    private var framesPerBatch = 10


    fun configure(cardType: String?, listener: CardScanListener) {
        this.cardType = cardType
        listener2 = listener
    }

    fun setFabColor(fabColor: Int) {
        scanView?.setFabColor(fabColor)
    }

    fun setInstructionText(instructionText: String) {
        this.instructionText = instructionText
    }

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun setOrientationText(orientationText: String) {
        this.orientationText = orientationText
    }

    fun setTitleText(titleText: String) {
        this.titleText = titleText
    }

    fun setOverlayDisabled(overlayDisabled: Boolean) {
        this.overlayDisabled = overlayDisabled
    }

    fun setRequirePrecision(requirePrecision: Boolean) {
        this.requirePrecision = requirePrecision
    }

    /**
     * Reports onScanFailed to the listener whenever the base processor signals readiness.
     */
    override fun onReady() {
        listener2?.onScanFailed()
    }

    /*
    Activates scanning and shows the scan view with the requested labels and buttons
     */
    fun startScanning(
        parent: ViewGroup,
        isFront: Boolean,
        isDocument: Boolean,
        active: Boolean,
        showTitle: Boolean,
        showInstruction: Boolean,
        showBackButton: Boolean,
        showOrientation: Boolean
    ) {
        // The active state is recorded immediately on the calling thread, while the view setup
        // waits for the main looper.
        setActive(active)
        frontMode = isFront
        documentMode = isDocument

        // Inflating the view and calling addView must happen on the UI thread, so the rest of the
        // setup is posted to the main looper.
        val inflateMainThread = Handler(Looper.getMainLooper())
        inflateMainThread.post {
            startScan(
                parent,
                isFront,
                showInstruction,
                showTitle,
                showBackButton,
                showOrientation
            )
        }
    }

    private fun startScan(
        parent: ViewGroup,
        isFront: Boolean,
        showInstruction: Boolean,
        showTitle: Boolean,
        showBackButton: Boolean,
        showOrientation: Boolean
    ) {

        // Reuses an existing ScanView across calls, so repeated starts neither inflate nor attach
        // a second view.
        if (scanView == null) {
            Log.d("CardScanner Framework", "INFLATING SCAN CARD VIEW")
            scanView = ScanView.inflateView(parent, this)
        } else {
            Log.d("CardScanner Framework", "CURRENT VIEW ALREADY FOUND")
        }

        Log.d("CardScanner Framework", "Starting scan for $cardType");

        // A new detector is created on every call, so a cardType changed through configure takes
        // effect on the next start.
        this.processor = PassportDetector(cardType)

        // Debugging is only switched on here; a false flag leaves the detector and view settings
        // untouched.
        if (this.debug) {
            processor.setDebugging(true)
            scanView?.withDebugging = true
        }

        Log.d("CardScanner Framework", "TEMPSCAN: Setting processor")
        scanView?.setProcessor(this)

        // Precision mode applies only to front scans; a back scan turns it off even after
        // setRequirePrecision(true).
        scanView?.requirePrecision = this.requirePrecision && isFront;
        scanView?.showOverlay()

        //Toggle the instruction
        if(showInstruction) {
            scanView?.showInstruction()
            scanView?.setInstructionLabel(this.instructionText ?: "Place your document on a dark background for best results.")
        } else {
            scanView?.hideInstruction()
        }

        //Toggle the title
        if(showTitle){
            scanView?.showTitle()
            scanView?.setTitleLabel(this.titleText ?: "Document Scanner")
        } else {
            scanView?.hideTitle()
        }

        //Toggle the back button
        if (showBackButton) {
            scanView?.showBackButton()
        } else {
            scanView?.hideBackButton()
        }

        //Toggle the orientation
        if (showOrientation) {
            // The orientation hint is spoken as an accessibility announcement rather than shown as
            // a label.
            scanView?.apply {
                sendAccessibilityText(
                    this,
                    AccessibilityEvent.TYPE_ANNOUNCEMENT,
                    orientationText ?: "Camera orientation - Landscape mode for Document Scanner."
                )
            }
        }

        val cardType = this.cardType
        // The order of the branches matters. overlayDisabled wins first. Front scans then pick
        // from the OVERLAY_BACK_ family and other scans from the per-prefix family, with exact
        // card names tested before the broader prefixes they share. For example, on a front scan
        // ca_bc_services_card gives OVERLAY_NONE, while any other ca_bc_ type gives
        // OVERLAY_BACK_BC.
        val overlay: Int = when {
            overlayDisabled -> CardOverlays.OVERLAY_NONE
            isFront -> when {
                cardType == null -> CardOverlays.OVERLAY_NONE
                cardType.startsWith("ca_ns_") -> CardOverlays.OVERLAY_BACK_OF_CARD
                cardType.startsWith("ca_nl_") -> CardOverlays.OVERLAY_BACK_OF_CARD
                cardType.startsWith("ca_yt_") -> CardOverlays.OVERLAY_BACK_OF_CARD
                cardType == "ca_bc_services_card" -> CardOverlays.OVERLAY_NONE
                // Only ca_qc types that contain health_card get the generic back overlay here;
                // other ca_qc types fall through to OVERLAY_BACK_DEFAULT.
                cardType.startsWith("ca_qc") && cardType.contains("health_card") -> CardOverlays.OVERLAY_BACK_OF_CARD
                cardType.startsWith("ca_bc_") -> CardOverlays.OVERLAY_BACK_BC
                cardType == "us_r0_nexus" -> CardOverlays.OVERLAY_BACK_US_NEXUS
                cardType == "us_r0_fast" -> CardOverlays.OVERLAY_BACK_US_FAST
                cardType.startsWith("ca_nt_") -> CardOverlays.OVERLAY_BACK_NT
                else -> CardOverlays.OVERLAY_BACK_DEFAULT
            }
            // Reached only for non-front scans; a null cardType there falls through to
            // OVERLAY_DEFAULT.
            cardType != null -> when {
                cardType.startsWith("ca_yt_") -> CardOverlays.OVERLAY_YT
                cardType == "ca_ns_drivers_licence_pre2017" -> CardOverlays.OVERLAY_NS_DRIVERS_LICENCE_PRE2017
                cardType.startsWith("ca_nb_") ||
                        cardType.startsWith("ca_pe_") ||
                        cardType.startsWith("ca_ns_") ||
                        cardType.startsWith("ca_nl_") -> CardOverlays.OVERLAY_NB_PE_NS_NL
                cardType == "us_r0_fast" -> CardOverlays.OVERLAY_US_R0_FAST
                cardType == "us_r0_nexus" -> CardOverlays.OVERLAY_US_R0_NEXUS
                cardType.startsWith("ca_nu_") ||
                        cardType.startsWith("ca_nt_") ||
                        cardType.startsWith("ca_ab_") ||
                        cardType.startsWith("ca_sk_") ||
                        cardType.startsWith("enhanced") ||
                        cardType.startsWith("ca_mb_") -> CardOverlays.OVERLAY_NU_NT_AB_SK_ENHANCED_MB
                // Tested before the ca_qc_ prefix so that this one type keeps its own overlay
                // instead of OVERLAY_QC.
                cardType == "ca_qc_drivers_licence_pre2015" -> CardOverlays.OVERLAY_QC_DRIVERS_LICENCE_PRE2015
                cardType.startsWith("ca_qc_") -> CardOverlays.OVERLAY_QC
                cardType.startsWith("ca_bc_") -> CardOverlays.OVERLAY_BC
                else -> CardOverlays.OVERLAY_DEFAULT
            }
            else -> CardOverlays.OVERLAY_DEFAULT
        }
        scanView?.setCameraOverlayDrawable(overlay)

        // The comparison is false when scanView is null, so a null view is never added, and a view
        // that is already attached is left where it is.
        if (scanView?.isAttachedToWindow == false) {
            Log.d("CardScanner Framework", "TEMPSCAN: Is attached false")
            Log.d("CardScanner Framework", "ADDING VIEW TO VIEWGROUP")

            parent.addView(scanView)
        } else {
            Log.d("CardScanner Framework", "TEMPSCAN: Is attached true")
            Log.d("CardScanner Framework", "CURRENT VIEW ALREADY ATTACHED")
        }
    }

    override fun onPreviewFrame(
        imageBytes: ByteArray,
        width: Int,
        height: Int,
        uvStride: Int,
        sensorOrientation: Int,
        focusState: Int?
    ) {
        Log.d("CardScanner Framework", "TEMPSCAN: processNV21 - $batchMode")
        // The base processor sees every frame before the batching or detection below.
        super.onPreviewFrame(imageBytes, width, height, uvStride, sensorOrientation, focusState)


        // In batch mode the counter advances on each frame, and only the frame that brings it to
        // framesPerBatch triggers processing and returns early; every other frame continues down
        // the normal path.
        if (batchMode) {
            Log.d("CardScanner Framework", " processNV21Bytes called $frameCount times")
            frameCount++
            if (frameCount == framesPerBatch) {
                frameCount = 1
                // With no pending frame nothing is processed, but the frame is still consumed by
                // the return below.
                pendingFrame?.let {
                    // Before delivery, a result that did not succeed has its values replaced with
                    // a single "result" entry, and the scan view is detached after every batch
                    // result, whether or not it succeeded.
                    val callback: (PassportResult) -> Unit = { res ->
                        if (res.success != true) res.values =
                            mapOf(
                                "result" to "Processing failed"
                            )
                        listener2?.onCardScanned(res)

                        detachScanView()
                    }
                    // The stored frame is processed with its recorded frameWidth and frameHeight,
                    // but with the uvStride and sensorOrientation of the current frame.
                    if (frontMode) {
                        processor.processNV21Front(
                            it,
                            frameWidth,
                            frameHeight,
                            uvStride,
                            sensorOrientation, callback
                        )
                    } else {
                        processor.processNV21(it, frameWidth, frameHeight, uvStride, sensorOrientation, callback)
                    }
                }
                // A frame that triggers batch processing skips frame saving, the normal detection
                // and stop().
                return
            }
        }


        val callback: (PassportResult) -> Unit = { res ->
            listener2?.onCardScanned(res)
        }

        Log.d("CardScanner Framework", "TEMPSCAN: calling processFront - $frontMode")

        //frame saving
        if (saveFrames && savedCount < 5) {
            Log.d("CardScanner Framework", "Saving frames!!")
            //show toast on the main thread
            Handler(Looper.getMainLooper()).post {
                showCapturedToast()
            }
            // Files go under the app-specific external CardScans directory, which is created if it
            // is absent.
            val storageDir = File(contextProvider?.invoke()?.getExternalFilesDir("CardScans")?.absolutePath)
            if (!storageDir.exists()) {
                storageDir.mkdirs()
            }
            //write the image to disk
            val byteBuffer: ByteBuffer = ByteBuffer.allocateDirect(imageBytes.size)
            byteBuffer.clear()
            byteBuffer.put(imageBytes)
            val fileName = "CardScan_" + System.currentTimeMillis()
            val yuvImageFile = File(storageDir, fileName)
            savedCount++
            if (savedCount >= 5) {
                savedCount = 0
                saveFrames = false
            }
            yuvImageFile.parentFile?.mkdirs()
            yuvImageFile.createNewFile()
            Log.d("CardScanner Framework", "Saved to " + yuvImageFile.absolutePath)
            // The image is saved with the sensor orientation offset by 180 and zero for the three
            // float arguments.
            sollanorImageProcessing.saveYuvImage(
                byteBuffer, width, height, uvStride,
                sensorOrientation + 180,
                0f, 0f, 0f, yuvImageFile.absolutePath
            )
        }


        // If skip Processing is set to true, don't process frames.
        if (skipProcessing) {
        } else if (frontMode) {
            // Front scans go to processNV21Front and other scans to processNV21; here the callback
            // forwards results unchanged and does not detach the view.
            processor.processNV21Front(imageBytes, width, height, uvStride, sensorOrientation, callback)
        } else {
            processor.processNV21(imageBytes, width, height, uvStride, sensorOrientation, callback)
        }
        // stop() runs after every frame that is not a batch trigger, whether or not detection was
        // started.
        stop()
    }


    override fun setActive(active: Boolean) {
        active2 = active
    }

    override fun isActive(): Boolean {
        return active2
    }

    /**
     * Called by the batch callback after it delivers a result; the actual removal happens later on
     * the main thread.
     */
    fun detachScanView() {
        //Layout changes need to be dispatched to the main thread.
        val detachScanViewThread = Handler(Looper.getMainLooper())

        detachScanViewThread.post {
            removeScanView()
        }
    }

    private fun removeScanView() {
        val view: ScanView? = this.scanView
        // A view that is null or not attached is simply forgotten, and in that case the listener
        // stays registered.
        if (view?.isAttachedToWindow != true) {
            this.scanView = null
            return
        }
        // Clearing the listener means later results from this scanner reach no one until configure
        // is called again.
        this.listener2 = null
        (view.parent as ViewGroup).removeView(this.scanView)
        this.scanView = null
    }

    private fun showCapturedToast() {
        // Cancels the previous toast so that quick successive saves replace the message instead of
        // queueing it.
        toast?.cancel()
        toast =
            Toast.makeText(contextProvider?.invoke(), "Captured Frame $savedCount", Toast.LENGTH_SHORT)
        toast?.show()
    }

    companion object

}
