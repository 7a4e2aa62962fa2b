/*
 * Shows a live Camera2 preview inside this layout and hands each frame, or each focused still, to
 * the frameReader callback. When the view is attached, it inflates an AutoFitTextureView and
 * starts two handler threads. Once the texture's surface exists, openCamera picks a camera,
 * preview size and ImageReader through setUpCameraOutputs, then opens the device. The device's
 * onOpened starts a session whose repeating request feeds the texture and, outside picture mode,
 * the reader, whose images reach onImageAvailable on the picture thread. Focus is driven by
 * AF-state changes in captureCallback, which post autoFocus, and by touches, which set a focus
 * region and restore the plain preview request five seconds later. Detaching closes the camera and
 * stops both threads.
 */
package ca.sollanor.bluinkcameraview

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.media.Image
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.util.Log
import android.util.Range
import android.util.Size
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import java.nio.ByteBuffer
import java.nio.ReadOnlyBufferException
import java.util.Collections
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

import kotlin.experimental.inv
import kotlin.math.abs

/**
 * The context must be an Activity, because the activity getter casts it for the camera service,
 * window manager and permission request.
 */
class CameraView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Set on every reader image to the pixel stride of plane 1, or of plane 0 when there is only
     * one plane; stays -1 until the first image arrives.
     */
    var lastPixelStride = -1
    /**
     * Read-only view of the "[tag] comment" lines added by appendCameraLog; nothing in this class
     * resets it, so it keeps growing across camera setups.
     */
    val cameraLog: String get() = _cameraLog
    private var _cameraLog = ""
    var uSizevSize: String = ""

    /**
     * Request code passed with the camera permission request in openCamera.
     */
    private val permissionRequestCode = 42

    /**
     * Upper bounds for the preview size and target width for chooseSizeAtLeastMinWidth.
     * setUpCameraOutputs reads them when the surface becomes available, so setMaxPreviewSize only
     * affects setups after it is called.
     */
    private var maxPreviewWidth = 3000
    private var maxPreviewHeight = 2000

    /**
     * useFront selects which facing setUpCameraOutputs accepts. pictureMode switches the reader to
     * JPEG at the picture size and keeps it off the repeating request. requirePrecision gates
     * picture-mode delivery on a focused AF state.
     */
    var useFront = false
    var pictureMode = false
    var portraitMode = false
    var requirePrecision = false
    /**
     * Set by setUpCameraOutputs to the accepted camera, then read by openCamera, fpsRange,
     * minimumFocusDistance and isHardwareLevelSupported.
     */
    private var cameraId: String? = null
    private var captureSession: CameraCaptureSession? = null
    private var cameraDevice: CameraDevice? = null
    /**
     * Set by onFinishInflate; setUpCameraOutputs sets the texture view's aspect ratio only when
     * this is true.
     */
    var inflated = false

    /**
     * The background thread runs the camera device callbacks and capture requests. The picture
     * thread runs the image listener, so frame conversion and frameReader stay off the camera
     * thread. Both threads are made in startBackgroundThread and cleared in stopBackgroundThread.
     */
    private var backgroundThread: HandlerThread? = null
    private var pictureThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private var pictureHandler: Handler? = null
    private var imageReader: ImageReader? = null
    private var textureView: AutoFitTextureView? = null

    /**
     * In preview mode, true also converts each frame to an ARGB bitmap; otherwise the bitmap
     * passed to frameReader is null.
     */
    var returnRawImage = false
    /**
     * Called as (bitmap, nv21, width, height, pixelStride). Preview frames carry NV21 bytes and
     * the image size; picture-mode frames carry null bytes and 0 for both dimensions. closeCamera
     * sets it to null, so it must be set again after the view is reattached.
     */
    var frameReader: ((Bitmap?, ByteArray?, Int, Int, Int)->Unit)? = null
    /**
     * Only matters when returnRawImage is set: each converted bitmap is then saved through
     * ImageSaver as Image<frameCount>.png.
     */
    var withDebugImages = false
    /**
     * Counts only frames converted to a bitmap in preview mode, so it numbers the debug images.
     */
    private var frameCount = 0

    /**
     * Taken from SENSOR_ORIENTATION in setUpCameraOutputs, or 0 when absent; shouldSwapDimensions
     * and toActiveArray both depend on it.
     */
    var sensorOrientation = 0
    private var defaultAfState = CameraMetadata.CONTROL_AF_STATE_INACTIVE
    /**
     * One shared builder: autoFocus and focusOnTouch change its AF settings, so every later build
     * carries them. previewRequest is the request built in onConfigured, and the five-second reset
     * goes back to it; reading it before onConfigured throws.
     */
    private var previewBuilder: CaptureRequest.Builder? = null
    private lateinit var previewRequest: CaptureRequest
    private var previewReady = false
    /**
     * Last AF state seen by captureCallback, null included; picture mode with requirePrecision
     * delivers only while it is a focused state.
     */
    var mLastAfState: Int? = null
    private var lastAeState: Int? = null
    private var lastAfStateInt: Int = defaultAfState
    /**
     * Filled by the fpsRange getter during onConfigured; until then toActiveArray returns
     * rectangles unmapped.
     */
    private var cameraCharacteristics: CameraCharacteristics? = null
    /**
     * Set for each front-facing camera the setup loop visits before it accepts one.
     */
    var mAutoFocusSupportedForFrontCam = false
    var listener: FrameCallback? = null

    /**
     * Zero by zero until setUpCameraOutputs picks a size; the texture buffer and the non-picture
     * reader are sized from it.
     */
    private var previewSize = Size(0, 0)

    /**
     * True from posting the touch reset until it runs. timeoutHandler, created with no looper, is
     * bound to the looper of the thread that built the view.
     */
    private var resetPending = false
    private var timeoutHandler = Handler()

    /**
     * Like timeoutHandler, bound to the constructing thread's looper, so autoFocus runs there. The
     * delays set when AF is retriggered after a locked state: 500 ms after focusing, 250 ms after
     * failing to focus.
     */
    private val focusHandler: Handler = Handler()
    private val focusLockedDelayMs: Long = 500
    private val notFocusedDelayMs: Long = 250

    /**
     * A single Runnable instance, so removeCallbacks can cancel any posted copy of it.
     */
    private val autoFocusRunnable = Runnable {
        autoFocus()
    }

    /**
     * Only availability is acted on: it opens the camera sized to the surface. Size changes do not
     * recompute the preview size. Returning true on destroy lets the texture view release the
     * SurfaceTexture itself.
     */
    private val surfaceTextureListener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    /**
     * Every path releases the open lock taken in openCamera. onError closes the device and then
     * runs onDisconnected, which closes it again and releases the lock.
     */
    private val stateCallback: CameraDevice.StateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(cameraDevice: CameraDevice) {
            // Frees the permit taken by openCamera, so a later closeCamera can acquire it.
            cameraOpenCloseLock.release()
            this@CameraView.cameraDevice = cameraDevice
            createPreviewSession()
        }

        override fun onDisconnected(cameraDevice: CameraDevice) {
            cameraOpenCloseLock.release()
            cameraDevice.close()
            this@CameraView.cameraDevice = null
        }

        override fun onError(cameraDevice: CameraDevice, error: Int) {
            cameraDevice.close()
            this@CameraView.cameraDevice = null
            onDisconnected(cameraDevice)
        }
    }

    /**
     * True when display rotation and sensor orientation are a quarter turn apart. For example,
     * ROTATION_0 with a 90° sensor gives true, and ROTATION_90 with a 90° sensor gives false. An
     * unknown rotation logs and gives false. The caller negates the result before use.
     */
    private fun shouldSwapDimensions(displayRotation: Int) : Boolean {
        when (displayRotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> if (sensorOrientation == 90 || sensorOrientation == 270) {
                return true
            }
            Surface.ROTATION_90, Surface.ROTATION_270 -> if (sensorOrientation == 0 || sensorOrientation == 180) {
                return true
            }
            else -> {
                Log.e(TAG, "Display rotation is invalid: $displayRotation")
                return false
            }
        }
        return false
    }

    /**
     * Tries four fixed landscape sizes first. They are filtered by the maxPreviewWidth and
     * maxPreviewHeight fields, not the maxWidth and maxHeight parameters, then ordered by height
     * distance to textureViewHeight, and the first the camera lists wins. With a height of 1000
     * the order is 1080, 768, 720, 1512, so 1920x1080 wins if supported. Next comes the landscape
     * choice with the nearest height, then choices[0].
     */
    private fun chooseOptimalSize(choices: Array<Size>, textureViewWidth: Int, textureViewHeight: Int, maxWidth: Int, maxHeight: Int, aspectRatio: Size) : Size {
        Log.d(TAG, "textureViewWidth $textureViewWidth")
        Log.d(TAG, "textureViewHeight $textureViewHeight")
        Log.d(TAG, "maxWidth $maxWidth")
        Log.d(TAG, "maxHeight $maxHeight")
        Log.d(TAG, "aspectRatio $aspectRatio")
        val choicesMatchingRequest = arrayOf<Size>(Size(2688, 1512), Size(1920, 1080), Size(1280, 768), Size(1280, 720))
        // With the default 3000x2000 caps, all four fixed sizes pass this filter.
        val filteredChoices = choicesMatchingRequest.filter { it.width <= maxPreviewWidth && it.height <= maxPreviewHeight }
        val preferredChoices = filteredChoices.filter { it.width > it.height }

        // The sort is stable, so equal distances keep list order; membership in choices uses Size
        // equality.
        val closestHeightToDesired = preferredChoices
                .sortedWith(HeightDistanceComparator(textureViewHeight)).firstOrNull { it in choices }
        if (closestHeightToDesired != null) {
            Log.d(TAG, "CHOSE closestHeightToDesired ${closestHeightToDesired?.width} x ${closestHeightToDesired?.height}")
            return closestHeightToDesired
        }

        // minByOrNull keeps the first size when two are equally near.
        val desiredSizeWithAspectRatioLessThanDesired = choices.filter { it.width > it.height }
        val closestHeightToDesiredOther = desiredSizeWithAspectRatioLessThanDesired.minByOrNull { abs(it.height - textureViewHeight) }
        if (closestHeightToDesiredOther != null) {
            Log.d(TAG, "CHOSE closestHeightToDesiredOther ${closestHeightToDesiredOther?.width} x ${closestHeightToDesiredOther?.height}")
            return closestHeightToDesiredOther
        }

        Log.e(TAG, "Couldn't find any suitable preview size")
        // Throws when choices is empty.
        return choices[0]
    }

    /**
     * Registered with pictureHandler in setUpCameraOutputs, so images are handled on the picture
     * thread.
     */
    private val imageListener = ImageReader.OnImageAvailableListener { reader ->
        onImageAvailable(context, reader)
    }

    /**
     * Attached to the repeating preview request and to autoFocus captures. Partial and total
     * results both go through process, but an AF state is acted on only when it differs from the
     * last one.
     */
    private val captureCallback: CameraCaptureSession.CaptureCallback = object : CameraCaptureSession.CaptureCallback() {
        private fun process(result: CaptureResult) {
            // AF handling only runs while lastAfStateInt equals defaultAfState.
            if (lastAfStateInt == defaultAfState) {
                val afState = result.get(CaptureResult.CONTROL_AF_STATE)
                val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                if (aeState != null) {
                    if (aeState != lastAeState) {
                        Log.d(TAG, "aeState: $aeState")
                    }
                    lastAeState = aeState
                }
                if (afState != null) {
                    // Acting only on a change keeps a steady state from posting autoFocus on every
                    // frame.
                    if (afState != mLastAfState) {
                        Log.d(TAG, "afState: $afState")

                        when (afState) {
                            CameraMetadata.CONTROL_AF_STATE_INACTIVE -> { //0
                                Log.d(TAG, "CaptureResult.CONTROL_AF_STATE_INACTIVE=0")
                                // With AF inactive, autoFocus is posted at once to start a scan.
                                focusHandler.post(autoFocusRunnable)
                            }
                            CameraMetadata.CONTROL_AF_STATE_PASSIVE_SCAN -> { //1
                                Log.d(TAG, "CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN=1")
                            }
                            CameraMetadata.CONTROL_AF_STATE_PASSIVE_FOCUSED -> { //2
                                // A passive focus cancels any pending retrigger.
                                focusHandler.removeCallbacks(autoFocusRunnable)
                                Log.d(TAG, "CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED=2")
                            }
                            CameraMetadata.CONTROL_AF_STATE_ACTIVE_SCAN -> { //3
                                Log.d(TAG, "CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN=3")
                            }
                            CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED -> { //4
                                Log.d(TAG, "CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED=4")
                                // After a locked focus, AF is triggered again 500 ms later, which
                                // keeps the scan cycling in AUTO mode.
                                focusHandler.postDelayed(autoFocusRunnable, focusLockedDelayMs)
                            }
                            CameraMetadata.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED -> { //5
                                focusHandler.postDelayed(autoFocusRunnable, notFocusedDelayMs)
                                Log.d(TAG, "CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED=5")
                            }
                            CameraMetadata.CONTROL_AF_STATE_PASSIVE_UNFOCUSED -> { //6
                                focusHandler.removeCallbacks(autoFocusRunnable)
                                Log.d(TAG, "CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED=6")
                            }
                        }
                    }
                }
                // Stored even when null, so the next non-null state counts as a change.
                mLastAfState = afState
            }
        }

        override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult) {
            process(partialResult)
        }

        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
            process(result)
        }
    }

    /**
     * The region of the sensor's active array (the coordinates of AF and AE regions) that the
     * preview shows at [rect], in this view's coordinates: the texture view shows the sensor's
     * image turned by sensorOrientation, mirrored for the front camera. Before the camera's
     * characteristics are read or the preview is laid out, [rect] is returned as it is.
     */
    private fun toActiveArray(rect: Rect): Rect {
        val array = cameraCharacteristics?.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) ?: return rect
        val preview = textureView?.takeIf { it.width > 0 && it.height > 0 } ?: return rect
        // As a worked example, take a view of 1000x2000 at (0,0) and a rect of
        // (400,900)-(600,1100). The fractions are left 0.4, right 0.6, top 0.45 and bottom 0.55.
        // With a 90° sensor, l=0.45, t=0.4, r=0.55 and b=0.6, which on a 4000x3000 array gives
        // Rect(1800,1200,2200,1800).
        var left = (rect.left - preview.x) / preview.width
        var right = (rect.right - preview.x) / preview.width
        // Mirrors horizontally; the also block still sees the old left. For example, left 0.1 and
        // right 0.3 become left 0.7 and right 0.9.
        if (useFront) left = (1 - right).also { right = 1 - left }
        val top = (rect.top - preview.y) / preview.height
        val bottom = (rect.bottom - preview.y) / preview.height
        val (l, t, r, b) = when (sensorOrientation) {
            90 -> listOf(top, 1 - right, bottom, 1 - left)
            180 -> listOf(1 - right, 1 - bottom, 1 - left, 1 - top)
            270 -> listOf(1 - bottom, left, 1 - top, right)
            else -> listOf(left, top, right, bottom)
        }
        // Kept inside the array, as a region may not start before it.
        return Rect((l.coerceIn(0f, 1f) * array.width()).toInt(), (t.coerceIn(0f, 1f) * array.height()).toInt(),
            (r.coerceIn(0f, 1f) * array.width()).toInt(), (b.coerceIn(0f, 1f) * array.height()).toInt())
    }

    /**
     * Sends an AF cancel, then a capture with the touch region, AUTO mode and TRIGGER_START. It
     * then makes the builder, with the trigger cleared, the repeating request and schedules a
     * return to previewRequest after five seconds. Both of those repeating requests pass no
     * callback, so captureCallback stops seeing repeating frames from the first touch on.
     */
    private fun focusOnTouch(event: MotionEvent) {
        val meteringRectangle: MeteringRectangle

        try {
            // Only the first pointer is used.
            val pointerId = event.getPointerId(0)
            val pointerIndex = event.findPointerIndex(pointerId)
            val touchX = event.getX(pointerIndex)
            val touchY = event.getY(pointerIndex)
            // This is a 200x200 box in view coordinates around the touch. Only negative edges are
            // clamped, to 0, before the box is taken to the sensor's active array.
            val touchRect = Rect( (touchX - 100).toInt(), (touchY - 100).toInt(), (touchX + 100).toInt(), (touchY + 100).toInt())

            if (touchRect.left < 0) {
                touchRect.left = 0
            }
            if (touchRect.right < 0) {
                touchRect.right = 0
            }
            if (touchRect.top < 0) {
                touchRect.top = 0
            }
            if (touchRect.bottom < 0) {
                touchRect.bottom = 0
            }
            meteringRectangle = MeteringRectangle(toActiveArray(touchRect), 0)
            // The cancel is sent on its own capture first, so any running scan stops before the
            // new start.
            previewBuilder?.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to build touch event")
            return
        }

        try {
            val request = previewBuilder?.build()
            if (request != null) {
                captureSession?.capture(request, null, backgroundHandler)
            }
        } catch (e: Exception) {
            Log.d(TAG, e.toString())
        }

        var request: CaptureRequest? = null
        try {
            // These stay on the builder, so the repeating request set below keeps the touch region
            // and AUTO mode.
            previewBuilder?.set(CaptureRequest.CONTROL_AF_REGIONS, arrayOf(meteringRectangle))
            previewBuilder?.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO)
            previewBuilder?.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to set focus area")
            return
        }
        try {
            request = previewBuilder?.build()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to build capture request")
            return
        }

        if (request != null) {
            try {
                captureSession?.capture(request, null, backgroundHandler)
            } catch (e: Exception) {
                Log.e(TAG, e.toString())
            }
        }
        
        if (captureSession != null) {
            try {
                // The trigger is cleared before the repeating request is built, so focus is not
                // restarted on every frame.
                previewBuilder?.set(CaptureRequest.CONTROL_AF_TRIGGER, null)
                captureSession?.setRepeatingRequest(previewBuilder!!.build(), null, backgroundHandler)
            } catch (e: Exception) { }
        }

        // Clears every message on timeoutHandler, the previous reset included, so only the latest
        // touch's timer runs.
        if (resetPending) {
            try {
                timeoutHandler.removeCallbacksAndMessages(null)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to remove callbacks")
            }
        }

        // Define a Runnable that will be executed after 5 seconds
        val resetPreviewRunnable = Runnable {
            // previewRequest has the AF mode picked in onConfigured and none of the touch region,
            // so this undoes the touch settings.
            if (captureSession != null) {
                try {
                    captureSession?.setRepeatingRequest(previewRequest, null, backgroundHandler)
                } catch (e: Exception) {
                    Log.d(TAG, "An exception where capture session is not null")
                }
            }
            resetPending = false
        }
        // Runs on timeoutHandler's looper.
        timeoutHandler.postDelayed(resetPreviewRunnable, 5000L)
        resetPending = true
    }

    /**
     * One permit. openCamera takes it before opening the device; stateCallback, or a failed open,
     * returns it. closeCamera takes it, so it cannot close in the middle of an open.
     */
    private val cameraOpenCloseLock = Semaphore(1)

    /**
     * Closes session, device and reader in that order. Whatever happens, it then clears
     * frameReader, returns the permit and stops both threads. Called on detach.
     */
    private fun closeCamera() {
        try {
            cameraOpenCloseLock.acquire()
            captureSession?.close()
            captureSession = null
            cameraDevice?.close()
            cameraDevice = null
            imageReader?.close()
            imageReader = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            frameReader = null
            cameraOpenCloseLock.release()
            stopBackgroundThread()
        }
    }

    /**
     * Throws ClassCastException when the context is not an Activity.
     */
    private val activity: Activity
        get() = context as Activity

    /**
     * Reads the characteristics afresh on each access. Gives 0 when there is no cameraId, the key
     * is missing, or the query fails; 0 is the Camera2 value for a fixed-focus lens.
     */
    private val minimumFocusDistance: Float
        get() {
            var minimumFocus: Float? = null
            try {
                val manager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                val characteristics = cameraId?.let { manager.getCameraCharacteristics(it) }
                minimumFocus = characteristics?.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE)
            } catch (e: Exception) {
                Log.e(TAG, "isHardwareLevelSupported Error", e)
            }
            return minimumFocus ?: 0f
        }

    //retrieves if auto focus is supported or not
    private fun supportsAutoFocus(): Boolean {
        // True for a LEGACY device whatever its lens, or for any lens that can change focus.
        return isHardwareLevelSupported(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) || minimumFocusDistance > 0
    }

    //checks if the camera's hardware level meets the required level
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun isHardwareLevelSupported(requiredLevel: Int): Boolean {
        try {
            val context: Context = activity
            val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val characteristics: CameraCharacteristics? = if (cameraId != null) manager.getCameraCharacteristics(cameraId!!) else null
            // Throws when cameraId is null or the key is missing; the catch below turns that into
            // false.
            val deviceLevel = characteristics?.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)!!
            val s = when (deviceLevel) {
                CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3 -> "Camera support level: INFO_SUPPORTED_HARDWARE_LEVEL_3"
                CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL -> "Camera support level: INFO_SUPPORTED_HARDWARE_LEVEL_FULL"
                CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY -> "Camera support level: INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY"
                CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED -> "Camera support level: INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED"
                else -> "Unknown INFO_SUPPORTED_HARDWARE_LEVEL: $deviceLevel"
            }
            Log.d(TAG, s)
            val deviceCombination = if (deviceLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) requiredLevel == deviceLevel else requiredLevel <= deviceLevel
            return deviceCombination
        } catch (e: Exception) {
            Log.e(TAG, "isHardwareLevelSupported Error", e)
        }

        return false
    }

    /**
     * Needs the texture's surface, an open device and, outside picture mode, the reader. It asks
     * for the VIDEO_SNAPSHOT template and falls back to STILL_CAPTURE when that throws
     * IllegalArgumentException. The session always lists the reader surface, but only the
     * non-picture repeating request targets it, so in picture mode the reader gets images only
     * from captureStillPicture.
     */
    private fun createPreviewSession() {
        try {
            val ttv = textureView
            if (ttv == null) return
            val texture = ttv.surfaceTexture
            if (texture == null) return

            // Sizes the texture's buffers to the chosen preview size rather than the view size.
            texture.setDefaultBufferSize(previewSize.width, previewSize.height)

            val surface = Surface(texture)
            previewBuilder = try {
                cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_VIDEO_SNAPSHOT)
            } catch (e : IllegalArgumentException) {
                cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            }

            previewBuilder?.addTarget(surface)
            if (!pictureMode) {
                previewBuilder?.addTarget(imageReader!!.surface)
            }

            Log.d(TAG, "IMAGE READER DIM: ${imageReader?.width} x ${imageReader?.height}")
            // With a null handler the session callbacks use the calling thread's looper; this runs
            // from onOpened, on the background thread.
            cameraDevice?.createCaptureSession(listOf(surface, imageReader?.surface), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                    // The device may have been closed before the session finished configuring.
                    if (cameraDevice == null) return
                    captureSession = cameraCaptureSession
                    try {
                        // The fpsRange getter also caches cameraCharacteristics, which touch and
                        // centre focus need for mapping.
                        previewBuilder?.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange)

                        // AUTO focuses only when triggered, which is why captureCallback keeps
                        // posting autoFocus; otherwise focus is continuous.
                        if (supportsAutoFocus()) {
                            previewBuilder?.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO)
                        } else {
                            previewBuilder?.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                        }

                        val request = previewBuilder?.build()
                        if (request == null) return
                        previewRequest = request
                        // The only request sent with captureCallback, so AF tracking starts here.
                        captureSession?.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler)
                    } catch (e: CameraAccessException) {
                        Log.e(TAG, e.toString())
                    }
                }

                override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                    Log.d("CameraView", "Session configure failed.")
                }

                override fun onClosed(session: CameraCaptureSession) {
                    super.onClosed(session)
                    // Joining the background thread from itself would block forever, so threads
                    // are stopped here only from another thread.
                    if (Thread.currentThread() != backgroundThread) stopBackgroundThread()
                }
            }, null)
        } catch (e: CameraAccessException) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * Runs on the picture thread. In preview mode it copies NV21, optionally converts to a bitmap,
     * closes the image, then calls frameReader. In picture mode it converts to a bitmap and
     * delivers only when requirePrecision holds and AF is focused, closing the image in finally.
     */
    private fun onImageAvailable(context: Context, reader: ImageReader) {
        val image = reader.acquireNextImage() ?: return

        val width = image.width
        val height = image.height
        val planes = image.planes
        // getOrNull covers single-plane images, where the stride comes from plane 0.
        val stride = planes.getOrNull(1)?.pixelStride ?: planes[0].pixelStride
        lastPixelStride = stride
        if (!pictureMode) {
            // The copy is made before the image is closed, since the plane buffers are no longer
            // valid after close.
            val nv21 = yuv420ToNv21(image)
            Log.d(TAG, "Raw image: $returnRawImage")
            var bitmap: Bitmap? = null
            if (returnRawImage) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                frameCount++
                YuvToRgbConverter(context).convertToBitmap(image, bitmap)
                if (withDebugImages) {
                    ImageSaver(context).setFileName("Image$frameCount.png").setDirectoryName("DebugImages").setUsePublicDirectory(true).save(bitmap)
                }

                image.close()
            } else {
                image.close()
            }
            Log.d(TAG, "AF State = $mLastAfState")
            Log.d(TAG, "Invoking frame reader of frame $frameCount -- $frameReader")
            // Called after the image is closed; the NV21 array and bitmap were made here and
            // belong to the callback.
            frameReader?.invoke(bitmap, nv21, width, height, stride)
        } else {
            try {
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val converter = YuvToRgbConverter(context)
                converter.convertToBitmap(image, bitmap)

                if(requirePrecision) {
                    if (mLastAfState == CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED
                            || mLastAfState == CameraMetadata.CONTROL_AF_STATE_PASSIVE_FOCUSED) {
                        frameReader?.invoke(bitmap, null, 0, 0, stride)
                    }
                }
            } catch (e: Exception) {
                Log.e("CameraView", "Failed to convert to bitmap: $e")
            } finally {
                image.close()
            }
        }
    }

    /**
     * Without the permission, it only requests it and does not open. setUpCameraOutputs runs
     * before the lock, so cameraId and backgroundHandler, from startBackgroundThread, must both be
     * set before the device is opened. A 2.5 s lock timeout throws RuntimeException out of this
     * method.
     */
    private fun openCamera(screenWidth: Int, screenHeight: Int) {
        Log.d(TAG, "this size width is: $width, screen size height is: $height")
        Log.d(TAG, "preview size width is: ${previewSize.width}, screen size height is: ${previewSize.height}")
        Log.d(TAG, "screen size width is: $screenWidth, screen size height is: $screenHeight")

        if ( ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) !=  PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((context as Activity), arrayOf(Manifest.permission.CAMERA), permissionRequestCode)
        } else {
            setUpCameraOutputs(screenWidth, screenHeight)
            val manager = try { activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager } catch (e: Exception) {
                Log.e(TAG, "Failed to open camera: $e")
                return
            }
            try {
                if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                    throw RuntimeException("Time out waiting to lock camera opening.")
                }

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != 0) {
                    return
                }

                manager.openCamera(cameraId!!, stateCallback, backgroundHandler!!)
            } catch (e: CameraAccessException) {
                Log.e(TAG, e.toString())
                // stateCallback will not run after this failure, so the permit is returned here.
                cameraOpenCloseLock.release()
            } catch (e: InterruptedException) {
                throw RuntimeException("Interrupted while trying to lock camera opening.", e)
            }
        }
    }

    /**
     * Among sizes at least maxPreviewWidth wide, the first with exactly that width wins. Otherwise
     * the narrowest wins, with ties broken by height nearest maxPreviewHeight. Null when none
     * qualify. With 3000x2000 and sizes 4000x3000, 3264x2448 and 3264x1836, it picks 3264x1836,
     * since 164 is closer than 448.
     */
    private fun chooseSizeAtLeastMinWidth(sizesList: List<Size>) : Size? {
        val supportedSizes = sizesList.filter { it.width >= maxPreviewWidth }
        var chosenSize: Size? = null
        for (current in supportedSizes) {
            if (current.width == maxPreviewWidth) return current
            if (chosenSize == null) {
                chosenSize = current
            } else if (current.width < chosenSize.width) { //then the current is closer to maxPreviewWidth than the chosenSize
                chosenSize = current
            } else if (current.width == chosenSize.width && abs(current.height - maxPreviewHeight) < abs(chosenSize.height - maxPreviewHeight)) { //equal width so check height
                chosenSize = current
            }
        }
        return chosenSize
    }

    /**
     * Goes through the cameras and accepts the first whose facing matches useFront and that has a
     * stream configuration map. It sets the size, orientation, reader and cameraId, then returns.
     * When nothing is accepted and no reader exists, it runs once more with fallback true; that
     * flag only stops further retries.
     */
    private fun setUpCameraOutputs(screenWidth: Int, screenHeight: Int, fallback: Boolean = false) {
        val manager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            //find camera ideal for our use case
            Log.d(TAG, "Found cameras : ${manager.cameraIdList.joinToString(",")}")
            for (camId in manager.cameraIdList) {
                Log.d(TAG, "Using camera $camId")

                val characteristics = manager.getCameraCharacteristics(camId)

                var afAvailableModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)

                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    // No modes at all, or OFF alone, counts as no autofocus.
                    if(afAvailableModes!!.contentEquals(IntArray(0)) || (afAvailableModes.size == 1 && afAvailableModes[0] == CameraMetadata.CONTROL_AF_MODE_OFF)) {
                        Log.d(TAG, "Autofocus is not supported for front cam")
                        mAutoFocusSupportedForFrontCam = false
                    }
                    else {
                        Log.d(TAG, "Autofocus is supported for front cam")
                        mAutoFocusSupportedForFrontCam = true
                    }
                }

                // Without useFront, only cameras reporting front facing are skipped, so a camera
                // with null facing is accepted. With useFront, only front cameras are accepted.
                if ((facing != null && !useFront && facing == CameraCharacteristics.LENS_FACING_FRONT) || (useFront && (facing == null || facing != CameraCharacteristics.LENS_FACING_FRONT))) {
                    Log.d(TAG, "Is Front")
                    continue
                }
                val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                if (map == null) continue
                Log.d(TAG, "Got Here")

                for (size in map.getOutputSizes(ImageFormat.JPEG)) {
                    Log.i(TAG, "Available sizes: ${size.width} x ${size.height}")
                }

                // Prefer the narrowest size at least maxPreviewWidth wide, else the largest available size.
                val supportedSizes = map.getOutputSizes(ImageFormat.YUV_420_888).toList()
                var largest = chooseSizeAtLeastMinWidth(supportedSizes) ?: Collections.max(supportedSizes, SizeAreaComparator())
                // In picture mode the JPEG size replaces the YUV one and becomes the reader size.
                if (pictureMode) {
                    val supportedPictureSizes = map.getOutputSizes(ImageFormat.JPEG).toList()
                    val pictureSize = chooseSizeAtLeastMinWidth(supportedPictureSizes) ?: Collections.max(supportedPictureSizes, SizeAreaComparator())
                    largest = pictureSize
                    Log.d(TAG, "Optimal found JPEG used: ${pictureSize.width} x ${pictureSize.height}")
                }

                appendCameraLog("CameraOutput", "(" + largest.width + " x " + largest.height + ")")

                val displayRotation = activity.windowManager.defaultDisplay.rotation
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
                Log.e(TAG, "DISPLAY ROTATION: ${sensorOrientation}")
                // The negation of shouldSwapDimensions. For example, ROTATION_0 with a 90° sensor
                // gives false, so the screen width stays the width.
                var swappedDimensions = !shouldSwapDimensions(displayRotation)

                val displaySize = Point()
                activity.windowManager.defaultDisplay.getRealSize(displaySize)
                val rotatedPreviewWidth = if (swappedDimensions) screenHeight else screenWidth
                val rotatedPreviewHeight = if (swappedDimensions) screenWidth else screenHeight
                // These locals shadow the fields and are capped by them; chooseOptimalSize
                // receives them but filters by the fields.
                var maxPreviewWidth = if (swappedDimensions) displaySize.y else displaySize.x
                var maxPreviewHeight = if (swappedDimensions) displaySize.x else displaySize.y
                if (maxPreviewWidth > this.maxPreviewWidth) {
                    maxPreviewWidth = this@CameraView.maxPreviewWidth
                }
                if (maxPreviewHeight > this.maxPreviewHeight) {
                    maxPreviewHeight = this@CameraView.maxPreviewHeight
                }
                previewSize = chooseOptimalSize(map.getOutputSizes(ImageFormat.YUV_420_888), rotatedPreviewWidth, rotatedPreviewHeight, maxPreviewWidth, maxPreviewHeight, largest)
                Log.d(TAG, "Preview size width x height (${previewSize.width} x ${previewSize.height})")

                // We fit the aspect ratio of TextureView to the size of preview we picked.
                imageReader = ImageReader.newInstance(if (pictureMode) largest.width else previewSize.width, if (pictureMode) largest.height else previewSize.height, if (pictureMode) ImageFormat.JPEG else ImageFormat.YUV_420_888, 2).apply {
                    setOnImageAvailableListener(imageListener, pictureHandler)
                }
                Log.d(TAG, "Set aspect (" + previewSize.width + " x " + previewSize.height + ")")
                appendCameraLog(TAG, "Set aspect (" + previewSize.width + " x " + previewSize.height + ")")

                val ttv = textureView
                // Portrait gets the size with height and width swapped, since the preferred
                // preview sizes are landscape.
                if (inflated) {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ttv?.setAspectRatio(previewSize.width, previewSize.height)
                    } else {
                        ttv?.setAspectRatio(previewSize.height, previewSize.width)
                    }
                }
                previewReady = false
                cameraId = camId
                Log.e("CameraStates", "${previewSize.width}, ${previewSize.height}")
                return
            }
        } catch (e: CameraAccessException) {
            Log.e(TAG, e.toString())
        } catch (e: NullPointerException) {
            Log.d("CameraView", "Caught null pointer setting up outputs")
        }

        // If we've fallen here, no camera was set up
        if (this.imageReader == null && !fallback) {
            // Retry once with the fallback flag set
            setUpCameraOutputs(screenWidth, screenHeight, true)
        }
    }

    /**
     * Orders sizes by absolute distance from targetHeight; equal distances compare as 0.
     */
    class HeightDistanceComparator(private val targetHeight: Int) : Comparator<Size> {

        override fun compare(lhs: Size, rhs: Size): Int =
                compareValues(abs(lhs.height - targetHeight), abs(rhs.height - targetHeight))

    }

    fun isPictureMode(): Boolean {
        return pictureMode
    }

    /**
     * Builds a 100x100 box around the texture view's centre and sets it as both AF and AE region
     * on the builder, so later builds keep it. It sends one TRIGGER_START capture with
     * captureCallback; for example, a 1080x1920 view at (0,0) gives the box (490,910)-(590,1010).
     */
    fun autoFocus() {
        try {
            // This is the centre of the texture view in its parent's coordinates. It is the middle
            // of a 100x100 box that, taken to the sensor's active array, is both AF and AE region.
            val touchX = textureView?.let { (it.x + it.width / 2).toFloat() }
            val touchY = textureView?.let { (it.y + it.height / 2).toFloat() }
            var touchRect: Rect? = null
            Log.d("TestR", "$touchX, $touchY")

            //do auto focus
            if (touchX != null && touchY != null) {
                touchRect = touchY.let {
                    touchX?.let { it1 ->
                        Rect( (it1 - 50).toInt(), (it - 50).toInt(), (it1 + 50).toInt(), (it + 50).toInt())
                    }
                }
            }
            if (touchRect != null) {
                if (touchRect.left < 0) {
                    touchRect.left = 0
                }
                if (touchRect.right < 0) {
                    touchRect.right = 0
                }
                if (touchRect.top < 0) {
                    touchRect.top = 0
                }
                if (touchRect.bottom < 0) {
                    touchRect.bottom = 0
                }
                val focusArea = MeteringRectangle(toActiveArray(touchRect), 0)
                previewBuilder?.set(CaptureRequest.CONTROL_AF_REGIONS, arrayOf<MeteringRectangle>(focusArea))
                previewBuilder?.set(CaptureRequest.CONTROL_AE_REGIONS, arrayOf<MeteringRectangle>(focusArea))
            }
            previewBuilder?.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
            Log.d(TAG, "Auto focus started")
            // Built before the trigger is cleared, so only this one capture carries START.
            var request = previewBuilder?.build()
            previewBuilder?.set(CaptureRequest.CONTROL_AF_TRIGGER, null)
            if (request != null) {
                captureSession?.capture(request, captureCallback, backgroundHandler)
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }

    }

    /**
     * Picks the range with the lowest upper bound of at least 10, keeping the first on ties; among
     * [7,30], [15,15] and [15,30] that is [15,15]. With no such range it takes the first listed.
     * Gives null when the context is not an Activity or no camera is set, and caches
     * cameraCharacteristics on the way.
     */
    private val fpsRange: Range<Int>?
        get() {
            var bestRange: Range<Int>? = null
            try {
                val hostActivity = context as? Activity ?: return null
                val manager = hostActivity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                val id = cameraId ?: return null
                cameraCharacteristics = manager.getCameraCharacteristics(id)
                val fpsRanges: Array<Range<Int>> = cameraCharacteristics?.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES) ?: arrayOf()
                for (range in fpsRanges) {
                    if (range.upper >= 10) {
                        if (bestRange == null || range.upper < bestRange.upper) {
                            bestRange = range
                        }
                    }
                }
                if (bestRange == null) {
                    bestRange = fpsRanges[0]
                }
            } catch (e: CameraAccessException) {
                e.printStackTrace()
            }
            return bestRange
        }

    /**
     * One still capture into the reader with no callback. In picture mode its image arrives
     * through onImageAvailable on the picture thread.
     */
    fun captureStillPicture() {
        val builder = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)?.apply {
            addTarget(imageReader!!.surface)
        }
        try {
            captureSession?.capture(builder!!.build(), null, backgroundHandler)
        } catch (e: CameraAccessException) { }
    }

    /**
     * Takes effect at the next setUpCameraOutputs.
     */
    fun setMaxPreviewSize(maxWidth: Int, maxHeight: Int) {
        maxPreviewWidth = maxWidth
        maxPreviewHeight = maxHeight
    }

    /**
     * The texture view is inflated once and kept across reattachment. Threads start on every
     * attach to match the stop on detach, and the listener is set after them, so openCamera finds
     * backgroundHandler.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (textureView == null) {
            textureView = LayoutInflater.from(context).inflate(CameraViewResourceIds.autoFitTextureLayout, null) as AutoFitTextureView
            addView(textureView)
        }
        startBackgroundThread()

        CameraEnvironment(context)
        textureView?.surfaceTextureListener = surfaceTextureListener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        closeCamera()
    }

    /**
     * textureView is created only in onAttachedToWindow, which comes after inflation, so the main
     * effect here is setting inflated.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        inflated = true

        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val ttv = textureView
            if (ttv == null) return
            ttv.setAspectRatio(previewSize.width, previewSize.height)
        } else {
            val ttv = textureView
            if (ttv == null) return
            ttv.setAspectRatio(previewSize.height, previewSize.width)
        }
    }

    /**
     * Every motion event, not only a press, runs focusOnTouch and restarts the five-second reset.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            focusOnTouch(event)
        }
        return super.onTouchEvent(event)
    }

    /**
     * Two separate loopers: camera work on one, image handling on the other.
     */
    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraBackground").also { it.start() }
        backgroundHandler = Handler(backgroundThread!!.looper)
        pictureThread = HandlerThread("pictureBackground").also{ it.start() }
        pictureHandler = Handler(pictureThread!!.looper)
    }

    /**
     * quitSafely lets queued messages finish; the fields are cleared only when both joins
     * complete.
     */
    private fun stopBackgroundThread() {
        backgroundThread?.quitSafely()
        pictureThread?.quitSafely()
        try {
            pictureThread?.join()
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
            pictureThread = null
            pictureHandler = null
        } catch (e: InterruptedException) {
            Log.e(TAG, e.toString())
        }
    }

    private fun appendCameraLog(tag: String, comment: String) {
        _cameraLog += "[$tag] $comment\n"
    }

    /**
     * Create NV21 from YUV_420_888
     */
    private fun yuv420ToNv21(image: Image): ByteArray {
        // Luma takes w*h bytes, then one V,U pair for each 2x2 block. A 640x480 frame needs 307200
        // + 2*76800 = 460800 bytes.
        val w = image.width
        val h = image.height
        // Sizes of Y and UV planes
        val ySize = w * h
        val uvSize = w * h / 4
        val nv21 = ByteArray(ySize + uvSize * 2)

        val yBuffer: ByteBuffer = image.planes[0].buffer
        val uBuffer: ByteBuffer = image.planes[1].buffer
        val vBuffer: ByteBuffer = image.planes[2].buffer // V precedes U in the semi-planar (and in the planar) NV21

        var rowStride = image.planes[0].rowStride
        assert(image.planes[0].pixelStride == 1)
        var pos = 0

        // Packed rows allow one bulk copy. Otherwise w bytes are copied per row, skipping padding:
        // with w 1000 and rowStride 1024, rows start at 0, 1024, 2048.
        if (rowStride == w) { // Copy whole plane from buffer to nv21
            yBuffer[nv21, 0, ySize]
            pos += ySize
        } else {
            var yBufferPos: Long = -rowStride.toLong() // not an actual position
            while (pos < ySize) {
                yBufferPos += rowStride.toLong()
                yBuffer.position(yBufferPos.toInt())
                yBuffer[nv21, pos, w]
                pos += w
            }
        }

        rowStride = image.planes[2].rowStride
        val pixelStride: Int = image.planes[2].pixelStride

        assert(rowStride == image.planes[1].rowStride)
        assert(pixelStride == image.planes[1].pixelStride)

        // This handles that case where we can copy put the entire u + v buffers straight in between y and uv without
        // nv21[ySize] = vBuffer[0] being overwritten by uBuffer[-1]
        if (pixelStride == 2 && rowStride == w && uBuffer[0] == vBuffer[1]) {
            // Flips V[1] and checks whether U[0] changed with it. If so, the planes share one
            // interleaved VU buffer, V at offset 0 and U at offset 1, so V[0] followed by all of U
            // is the whole chroma block. A read-only buffer throws and falls to the per-sample
            // path.
            val savePixel = vBuffer[1]
            try {
                vBuffer.put(1, savePixel.inv())
                if (uBuffer[0] == savePixel.inv()) { // U and V share memory, so both can be copied in one go
                    vBuffer.put(1, savePixel)
                    vBuffer.position(0)
                    uBuffer.position(0)
                    vBuffer[nv21, ySize, 1]
                    uBuffer[nv21, ySize + 1, uBuffer.remaining()]
                    return nv21
                }
            } catch (e: ReadOnlyBufferException) { }
            // Puts the original byte back before the per-sample copy.
            vBuffer.put(1, savePixel) //Reset buffer
        }

        var row = 0
        while (row < h / 2) {
            var col = 0
            while (col < w / 2) {
                // Both planes share stride and layout, so one index serves both. With pixelStride
                // 2 and rowStride 1024, sample row 1, column 3 sits at 3*2 + 1024 = 1030.
                val vuPos = col * pixelStride + row * rowStride
                nv21[pos++] = vBuffer[vuPos]
                nv21[pos++] = uBuffer[vuPos]
                ++col
            }
            ++row
        }

        return nv21
    }

    companion object {
        private val ORIENTATIONS = SparseIntArray().apply {
            append(Surface.ROTATION_0, 90)
            append(Surface.ROTATION_90, 0)
            append(Surface.ROTATION_180, 270)
            append(Surface.ROTATION_270, 180)
        }
        /**
         * Log tag for most messages of this view; a few calls use their own literal tags.
         */
        private val TAG = "BLUINKCAM"
    }
}
