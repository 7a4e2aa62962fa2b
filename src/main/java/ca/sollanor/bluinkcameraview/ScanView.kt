/*
 * Hosts a camera preview in a layout and hands camera frames, one at a time, to an attached frame
 * processor on a background coroutine. The processor is registered with setProcessor and reports
 * back through onStateChanged, which sets the processing flag that decides whether the next frame
 * is accepted or dropped. Configuration fields such as requirePrecision and withDebugging are
 * copied into the CameraView only in onAttachedToWindow, so they must be set before the view is
 * attached. Most UI setters post their work to the main looper, so they can be called from any
 * thread.
 */
package ca.sollanor.bluinkcameraview

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.constraintlayout.widget.Guideline

import com.google.android.material.floatingactionbutton.FloatingActionButton

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import ca.sollanor.bluinkcameraview.CameraFrameProcessor as FrameProcessor
import ca.sollanor.bluinkcameraview.FrameCallback as ScanListener
import ca.sollanor.bluinkcameraview.StateListener as ProcessorListener

class ScanView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ProcessorListener {
    // Only read in onAttachedToWindow, so later changes do not reach the CameraView until the view
    // is attached again.
    var requirePrecision: Boolean = false
    private var listener: ScanListener? = null
    private var processor: FrameProcessor? = null
    // Registers this view as the processor's state listener; without it nothing calls
    // onStateChanged, and processing stays true after the first frame.
    fun setProcessor(proc: FrameProcessor) {
        processor = proc
        processor?.setListener(this)
    }

    private var job: Job? = null
    // Written by the frame callback and by onStateChanged, which may run on different threads, so
    // @Volatile makes each write visible to the other side.
    @Volatile
    var processing:Boolean = false
    // Read only when the view is attached; when true, the CameraView is told to return raw images
    // and produce debug images.
    var withDebugging:Boolean = false
    fun getClog():String {
        return findViewById<CameraView>(R.id.cameraView).cameraLog
    }

    fun getUseFront(): Boolean {
        return findViewById<CameraView>(R.id.cameraView).useFront
    }

    // Posting to the main looper puts the visibility change on the UI thread even when the caller
    // is on a worker thread.
    fun hideTitle() {
        Handler(Looper.getMainLooper()).post {
            findViewById<TextView>(R.id.titleLabel).visibility = INVISIBLE
        }
    }

    // Does nothing when accessibility is off; otherwise the event is initialised from the view's
    // own state and the given text is added before sending.
    fun sendAccessibilityText(view: View, type: Int, text: String?) {
        val acc = view.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (acc.isEnabled) {
            val event = AccessibilityEvent.obtain(type)
            view.onInitializeAccessibilityEvent(event)
            event.text.add(text)
            acc.sendAccessibilityEvent(event)
        }
    }

    // Any negative value rejects the whole call, so no guideline changes; there is no upper-bound
    // check. All four guidelines are updated in one posted runnable.
    fun setGuidelinePercents(topPercent: Float, bottomPercent: Float, startPercent: Float, endPercent: Float) {
        if (topPercent < 0 || bottomPercent < 0 || startPercent < 0 || endPercent < 0)
            return
        Handler(Looper.getMainLooper()).post {
            findViewById<Guideline>(R.id.guidelineTop).setGuidelinePercent(topPercent)
            findViewById<Guideline>(R.id.guidelineBottom).setGuidelinePercent(bottomPercent)
            findViewById<Guideline>(R.id.guidelineStart).setGuidelinePercent(startPercent)
            findViewById<Guideline>(R.id.guidelineEnd).setGuidelinePercent(endPercent)
        }
    }

    fun showVerticalText() {
        Handler(Looper.getMainLooper()).post {
            findViewById<VerticalTextView>(R.id.verticalLabel).visibility = View.VISIBLE
        }
    }

    fun showOverlay() {
        Handler(Looper.getMainLooper()).post {
            findViewById<ImageView>(R.id.cameraOverlay).visibility = View.VISIBLE
        }
    }

    fun showBackButton() {
        Handler(Looper.getMainLooper()).post {
            findViewById<ImageButton>(R.id.backButton).visibility = View.VISIBLE
        }
    }

    fun showInstruction() {
        Handler(Looper.getMainLooper()).post {
            findViewById<TextView>(R.id.instructionLabel).visibility = View.VISIBLE
        }
    }

    fun showTitle() {
        Handler(Looper.getMainLooper()).post {
            findViewById<TextView>(R.id.titleLabel).visibility = VISIBLE
        }
    }

    // The processor passes false to let the next frame through, or true to keep dropping frames.
    override fun onStateChanged(lazy: Boolean) {
        processing = lazy
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posted, so the picture-mode check and the capture-button setup run on a later pass of
        // the main loop rather than inside the attach call.
        Handler(Looper.getMainLooper()).post {
            if (findViewById<CameraView>(R.id.cameraView).isPictureMode()) {
                findViewById<FloatingActionButton>(R.id.captureButton).show()
                findViewById<FloatingActionButton>(R.id.captureButton).setOnClickListener {
                    findViewById<CameraView>(R.id.cameraView).captureStillPicture()
                }
            } else {
                findViewById<FloatingActionButton>(R.id.captureButton).hide()
            }
        }
        // The cancel button may be missing from a layout, so the safe call skips it; the back
        // button calls the listener's onReady.
        findViewById<Button>(R.id.cancelButton)?.setOnClickListener { (context as? Activity)?.onBackPressed() }
        findViewById<ImageButton>(R.id.backButton)?.setOnClickListener { listener?.onReady() }
        if (withDebugging) {
            findViewById<CameraView>(R.id.cameraView).returnRawImage = true
            findViewById<CameraView>(R.id.cameraView).withDebugImages = true
        }
        Log.d("SollanorCV-ScanView", "Portrait mode: ${processor?.isActive()}")
        // Replaces the portraitMode set in inflateView: a missing or inactive processor gives
        // false.
        findViewById<CameraView>(R.id.cameraView).portraitMode = (processor?.isActive() == true)
        findViewById<CameraView>(R.id.cameraView).requirePrecision = requirePrecision
        // Only one frame is handed to the processor at a time; the rest are dropped while it is busy
        findViewById<CameraView>(R.id.cameraView).frameReader = { image: Bitmap?, bytes:ByteArray?, width:Int, height:Int, uvStride:Int ->
            Log.d("SollanorCV-ScanView", "Image: ${image == null}, Bytes ${bytes == null}")

            Log.d("SollanorCV-ScanView", "focus state : ${findViewById<CameraView>(R.id.cameraView).mLastAfState}")
            Log.d("SollanorCV-ScanView", "focus state locked" )
            if (!processing) {
                Log.d("SollanorCV-ScanView", "Not yet processing")
                // Set before launching, so frames that arrive while the coroutine runs are dropped
                // until onStateChanged(false) reopens the gate.
                processing = true
                // job keeps only the most recent launch, which is the one cancelled on detach.
                job = GlobalScope.launch(Dispatchers.Default) {
                    // A Bitmap takes precedence over raw bytes; if both are null, no processor
                    // method is called.
                    if (image != null)
                        processor?.processFrame(image, findViewById<CameraView>(R.id.cameraView).sensorOrientation)
                    else if (bytes != null) {
                        Log.d(
                            "SollanorCV-ScanView",
                            "Calling process NV21 $processor"
                        )
                        // Raw frame data goes with its width, height and UV row stride, plus the
                        // sensor orientation and the last autofocus state read from the
                        // CameraView.
                        processor?.onPreviewFrame(
                            bytes, width, height, uvStride,
                            findViewById<CameraView>(R.id.cameraView).sensorOrientation,
                            findViewById<CameraView>(R.id.cameraView).mLastAfState
                        )
                    }
                }
            }
        }
    }

    // Cancels the pending job, reopens the frame gate and drops the processor, so setProcessor
    // must be called again before reattaching.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.d("ScanView", "ondetach called")
        job?.cancel()
        job = null

        processing = false
        processor = null
    }

    fun setCameraOverlayDrawable(drawable: Int) {
        Handler(Looper.getMainLooper()).post {
            findViewById<ImageView>(R.id.cameraOverlay).setImageResource(drawable);
        }
    }

    fun setFabColor(colour: Int) {
        Handler(Looper.getMainLooper()).post {
            findViewById<FloatingActionButton>(R.id.captureButton).backgroundTintList = ColorStateList.valueOf(colour)
        }
    }

    // The primary and secondary instruction labels always receive the same text.
    fun setInstructionLabel(label: String) {
        Handler(Looper.getMainLooper()).post {
            findViewById<TextView>(R.id.instructionLabel).text = label
            findViewById<TextView>(R.id.secondaryInstructionLabel).text = label
        }
    }

    // Hides the camera overlay and shows the passport image in its place.
    fun setPortraitPassportImage(drawable: Int) {
        Handler(Looper.getMainLooper()).post {
            findViewById<ImageView>(R.id.cameraOverlay).visibility = View.GONE
            findViewById<ImageView>(R.id.portraitPassportImage).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.portraitPassportImage).setImageResource(drawable)
        }
    }

    fun setTitleLabel(title: String) {
        Handler(Looper.getMainLooper()).post {
            findViewById<TextView>(R.id.titleLabel).text = title
        }
    }

    // Unlike most setters here, this is not posted and runs on the caller's thread.
    fun setUseFront(front: Boolean) {
        findViewById<CameraView>(R.id.cameraView).useFront = front
    }

    fun hideBackButton() {
        Handler(Looper.getMainLooper()).post {
            findViewById<ImageButton>(R.id.backButton).visibility = INVISIBLE
        }
    }

    fun hideInstruction() {
        Handler(Looper.getMainLooper()).post {
            findViewById<TextView>(R.id.instructionLabel).visibility = GONE
        }
    }

    @Keep
    companion object {
        /**
         * Inflates without a parent, so the caller must add the returned view to the container.
         * For example, portrait=true with limitCameraSize=true uses scan_view_portrait and caps
         * the preview at 1920x1080. This is the only place the listener is assigned.
         */
        fun inflateView(container: ViewGroup, listener: ScanListener? = null, portrait: Boolean = false, limitCameraSize: Boolean = false):ScanView {
            val inflater = LayoutInflater.from(container.context)
            val v = when (portrait) {
                true -> inflater.inflate(R.layout.scan_view_portrait, null) as ScanView
                false -> inflater.inflate(R.layout.scan_view, null) as ScanView
            }
            v.processor?.setActive(portrait)
            v.findViewById<CameraView>(R.id.cameraView).portraitMode = portrait
            if (limitCameraSize)
                v.findViewById<CameraView>(R.id.cameraView).setMaxPreviewSize(1920, 1080)
            v.listener = listener
            return v
        }
    }

}
