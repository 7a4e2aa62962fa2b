/*
 * Camera frame processor that runs every preview frame through a passport scanner, forwards each
 * result to a listener and then calls stop. start posts the scan view setup to the main thread,
 * where the view is inflated once, configured from the stored texts and flags, and added to the
 * given parent. dismiss and stop2 post its removal the same way. Texts and the listener should be
 * set before start, because the configuration reads them only when the posted task runs.
 */
package ca.sollanor.sollanor_passport_framework

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import ca.sollanor.sollanor_image_understanding.Native.sollanorImageProcessing
import ca.sollanor.bluinkcameraview.CameraFrameProcessor
import ca.sollanor.bluinkcameraview.FrameCallback
import ca.sollanor.bluinkcameraview.ScanView
import natives.NativeInitializer
import java.io.File
import java.nio.ByteBuffer

class PassportOcrScanner : CameraFrameProcessor() {
    /**
     * Returned by isActive; written by setActive, start and stop2.
     */
    private var running: Boolean = false
    /**
     * Created on the main thread by configureScanView and cleared by removeScanView; it is null
     * whenever no view exists.
     */
    private var scanView: ScanView? = null
    private val scanner: PassportScanner = PassportScanner()
    private var resultListener: ResultListener? = null
    private var instructionText: String? = null
    private var titleText: String? = null
    private var cameraOrientationText: String? = null
    private var saveFrames = false
    private var contextProvider: (() -> Context)? = null
    /**
     * Counts saved frames and names each file; saving stops once it reaches 10.
     */
    private var savedFrameCount = 0

    /**
     * Native code is initialized when the scanner is constructed, before any frame can reach it.
     */
    init {
        NativeInitializer.initialize()
    }

    override fun isActive(): Boolean {
        return running
    }

    override fun setActive(newValue: Boolean) {
        running = newValue
    }

    override fun onPreviewFrame(
        imageBytes: ByteArray,
        width: Int,
        height: Int,
        uvStride: Int,
        sensorOrientation: Int,
        focusState: Int?
    ) {
        // The superclass receives the frame first, before the optional save and the scan.
        super.onPreviewFrame(
            imageBytes,
            width,
            height,
            uvStride,
            sensorOrientation,
            focusState
        )
        if (saveFrames) {
            // At most 10 frames are saved, as files Scan0 to Scan9; nothing in this class resets
            // the counter.
            if (savedFrameCount < 10) {
                Log.d("PassportOCRScanner", "Saving frames!!")
                val contextOpt = contextProvider?.invoke()
                val path = contextOpt?.getExternalFilesDir("PassportScans")?.absolutePath

                // path is null when no context is provided or getExternalFilesDir returns null,
                // and the !! then throws.
                val saveToDir = File(path!!)
                if (!saveToDir.exists()) {
                    saveToDir.mkdirs()
                }
                // The frame bytes are copied into a direct buffer for the save call.
                val buffer = ByteBuffer.allocateDirect(imageBytes.size)
                buffer.clear()
                buffer.put(imageBytes)
                val filename = "Scan${savedFrameCount}"
                val file = File(saveToDir, filename)
                savedFrameCount += 1

                file.parentFile?.mkdirs()
                file.createNewFile()
                Log.d("PassportOCRScanner", "Saved to ${file.absolutePath}")
                // The rotation is 180 plus the sensor orientation and is not reduced modulo 360:
                // an orientation of 90 gives 270, and 270 gives 450.
                sollanorImageProcessing.saveYuvImage (
                    buffer,
                    width,
                    height,
                    uvStride,
                    180 + sensorOrientation,
                    0F,
                    0F,
                    0F,
                    file.absolutePath
                )

            }
        }
        // The scan runs on every frame, whether or not it was saved; the callback forwards to the
        // listener, if there is one, and then calls stop.
        scanner.scan(
            imageBytes,
            width,
            height,
            uvStride,
            sensorOrientation
        ) { result ->
            resultListener?.onResult(result)
            stop()
        }
    }

    fun start(
        parentView: ViewGroup,
        listener: FrameCallback,
        debug: Boolean,
        titleTextEnabled: Boolean,
        instructionTextEnabled: Boolean,
        backButtonEnabled: Boolean,
        announceOrientation: Boolean
    ) {
        setActive(debug)
        Log.d("PassportOCRScanner", "Starting OCR")
        val mainLooper = Looper.getMainLooper()
        val mainHandler = Handler(mainLooper)
        val _data = this
        // Setup is posted to the main looper, so it runs later on the main thread even if start is
        // already called there.
        mainHandler.post {
            Companion.configureScanView(
                _data,
                parentView,
                listener,
                debug,
                instructionTextEnabled,
                titleTextEnabled,
                backButtonEnabled,
                announceOrientation
            )
        }
    }

    /**
     * removeScanView clears this listener when it removes an attached view, so it must be set
     * again before the next start.
     */
    fun setResultListener(listener: ResultListener) {
        resultListener = listener
    }

    /**
     * Used as the instruction label if set before the view is configured; otherwise a default text
     * is shown.
     */
    fun setInstructionText(text: String) {
        instructionText = text
    }

    /**
     * Announced for accessibility when announceOrientation is set; otherwise a default sentence is
     * announced.
     */
    fun setCameraOrientationText(text: String) {
        cameraOrientationText = text
    }

    fun setTitleText(text: String) {
        titleText = text
    }

    /**
     * Stops scanning: the processor turns inactive and the scan view is removed.
     */
    fun stop2() {
        setActive(false)
        dismiss()
    }

    /**
     * Removal is posted to the main thread, and the active flag is left as it is, unlike in stop2.
     */
    fun dismiss() {
        val mainLooper = Looper.getMainLooper()
        val mainHandler = Handler(mainLooper)
        val _data = this
        mainHandler.post {
            Companion.removeScanView(_data)
        }
    }

    companion object {
        /**
         * Runs on the main thread. An existing scan view is reused, so repeated start calls
         * reconfigure the same view instead of inflating another.
         */
        private fun configureScanView(
            scanner: PassportOcrScanner,
            parent: ViewGroup,
            listener: FrameCallback,
            debug: Boolean,
            instructionTextEnabled: Boolean,
            titleTextEnabled: Boolean,
            backButtonEnabled: Boolean,
            announceOrientation: Boolean
        ) {
            if (scanner.scanView == null) {
                Log.d("FRAMEWORK", "INFLATING SCAN CARD VIEW")
                scanner.scanView = ScanView.inflateView(
                    parent,
                    listener,
                    debug,
                    true
                )
                // The scanner's debug flag is set only when the view is first inflated, so later
                // starts with a different debug value keep the first one.
                scanner.scanner.setDebug(debug)
            } else {
                Log.d("FRAMEWORK", "CURRENT VIEW ALREADY FOUND")
            }

            scanner.scanView?.setProcessor(scanner)
            scanner.scanView?.showOverlay()
            if (instructionTextEnabled) {
                scanner.scanView?.showInstruction()
                scanner.scanView
                    ?.setInstructionLabel(scanner.instructionText ?: "Place your document on a dark background for best results.")
            } else {
                scanner.scanView?.hideInstruction()
            }
            if (titleTextEnabled) {
                scanner.scanView?.showTitle()
                scanner.scanView
                    ?.setTitleLabel(scanner.titleText ?: "Passport Scanner")
            } else {
                scanner.scanView?.hideTitle()
            }
            if (backButtonEnabled) {
                scanner.scanView?.showBackButton()
            } else {
                scanner.scanView?.hideBackButton()
            }
            if (announceOrientation) {
                scanner.scanView
                    ?.sendAccessibilityText(scanner.scanView!!, AccessibilityEvent.TYPE_ANNOUNCEMENT, scanner.cameraOrientationText ?: "Camera orientation - Landscape mode for Passport Scanner.")
            }

            scanner.scanView?.setGuidelinePercents(0.1f, 1.0f, 0.1f, 0.9f)

            scanner.scanView?.setCameraOverlayDrawable(PassportResourceIds.cameraOverlay)

            // The comparison is true only for a non-null view that is not in a window; such a view
            // is added to the given parent.
            if (scanner.scanView?.isAttachedToWindow == false) {
                Log.d("FRAMEWORK", "ADDING VIEW TO VIEWGROUP")
                parent.addView(scanner.scanView)
            } else {
                Log.d("FRAMEWORK", "CURRENT VIEW ALREADY ATTACHED")
            }
        }

        /**
         * A view that is not attached is only dropped, and the result listener is kept; an
         * attached view is removed from its parent, and the listener is cleared.
         */
        private fun removeScanView(scanner: PassportOcrScanner) {
            if (scanner.scanView == null) return

            if (!scanner.scanView!!.isAttachedToWindow) {
                scanner.scanView = null
                return
            }

            scanner.resultListener = null

            // The cast requires the attached view's parent to be a ViewGroup.
            val parent: ViewGroup = scanner.scanView?.parent as ViewGroup
            parent.removeView(scanner.scanView)
            scanner.scanView = null
        }
    }
}
