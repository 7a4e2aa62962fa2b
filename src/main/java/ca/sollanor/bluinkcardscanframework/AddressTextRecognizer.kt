package ca.sollanor.bluinkcardscanframework

import android.graphics.ImageFormat
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import ca.sollanor.bluinkcameraview.CameraFrameProcessor
import ca.sollanor.bluinkcameraview.ScanView
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.Serializable
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Handles detection of address text in the camera feed by cropping the NV21 camera frame and feeding it into the [TextRecognizer], adds the [ScanView] to the parent view and, once the same address has been read five times, sends the result via the [ScanCallback].
 * @property orientationText accessibility string provided for Talkback regarding the default landscape/portrait orientation state
 * @property recognizer [TextRecognizer] instance which reads the text inside each cropped frame
 * @property scanView [ScanView] instance to show/hide on the parent UI view
 * @property titleText string for dialog title customization
 * @property instructionText string for dialog instruction customization
 * @property listener3 [ScanCallback] instance which receives the scan result
 */
class AddressTextRecognizer : CameraFrameProcessor() {
    private var recognizer: TextRecognizer? = null
    /**
     * Counts reads per parsed address. A result is sent once one entry reaches five, and then
     * every count is cleared.
     */
    private val addressCounts = HashMap<PostalAddress, Int>()
    private var listener3: ScanCallback? = null

    private var instructionText: String? = null
    private var orientationText: String? = null
    private var titleText: String? = null

    private var scanView: ScanView? = null

    /**
     * This is true while a recognition task is running. Frames that arrive meanwhile are dropped,
     * not queued. The task's listeners and hideScanView clear it.
     */
    private var isProcessing = false

    /**
     * Initializes [TextRecognizer] and inflates the [ScanView] instance attributes
     */
    private fun setupView(
        parent: ViewGroup,
        showInstruction: Boolean,
        showTitle: Boolean,
        showBackButton: Boolean,
        showOrientation: Boolean
    ) {
        // A new client is made on every setup; tearDownView closes it.
        recognizer?.close()
        recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

        isProcessing = false

        // An existing view is reused so repeated show calls don't inflate a second copy.
        if (scanView == null) {
            Log.d("TextRecognizer", "INFLATING SCAN ADDRESS STICKER VIEW")
            scanView = ScanView.inflateView(parent)
        } else {
            Log.d("TextRecognizer", "CURRENT VIEW ALREADY FOUND")
        }

        scanView?.setProcessor(this)
        scanView?.showOverlay()
        scanView?.showVerticalText()
        scanView?.setCameraOverlayDrawable(CardScanDrawables.cameraOverlay)

        if (showInstruction) {
            scanView?.showInstruction()
            scanView?.setInstructionLabel(
                instructionText ?: "Place your document on a dark background for best results."
            )
        } else {
            scanView?.hideInstruction()
        }

        if (showTitle) {
            scanView?.showTitle()
            scanView?.setTitleLabel(titleText ?: "Document Scanner")
        } else {
            scanView?.hideTitle()
        }

        if (showBackButton) {
            scanView?.showBackButton()
        } else {
            scanView?.hideBackButton()
        }

        if (showOrientation) {
            scanView?.sendAccessibilityText(
                scanView!!,
                AccessibilityEvent.TYPE_ANNOUNCEMENT,
                orientationText
                    ?: "Camera orientation - Landscape mode for Document Scanner."
            )
        }

        // Adding a view that already has a parent throws, so an attached view is left in place.
        if (scanView?.isAttachedToWindow == false) {
            Log.d("TextRecognizer", "ADDING VIEW TO VIEWGROUP")
            parent.addView(scanView)
        } else {
            Log.d("TextRecognizer", "CURRENT VIEW ALREADY ATTACHED")
        }
    }

    /**
     * Crops an NV21 frame to [cropRect]: copies the Y plane rows first, then the interleaved chroma rows
     */
    private fun cropImage(img: ByteArray, imgWidth: Int, cropRect: Rect): ByteArray {

        // This is the size of the Y plane in the output, and chroma rows start at this offset. For
        // example, an 860x175 crop gives 150,500 Y bytes in a 225,750-byte buffer.
        val resolution = cropRect.width() * cropRect.height()

        val width = cropRect.width()

        val out = ByteArray(floor(cropRect.height() * width * 1.5).toInt())

        // This is the start of the chroma plane in a frame of 1.5 bytes per pixel. For example, a
        // 1920x1080 frame has 3,110,400 bytes, which splits at 2,073,600.
        val textFrameSplit = ceil(img.size / 1.5).toInt()

        val xOff = 0
        val xOff2 = 0

        val yOff = 0
        val yOff2 = resolution

        // Each output row i comes from source row top+i, starting at column left.
        for (i in 0 until cropRect.height()) {
            System.arraycopy(
                img,
                ((cropRect.top + i) * imgWidth + (xOff + cropRect.left)),
                out,
                yOff + (i * cropRect.width()),
                cropRect.width()
            )
        }

        // Chroma has half as many rows as luma. Each row holds interleaved V/U pairs, so it is as
        // many bytes wide as a luma row.
        for (i in 0 until floor(cropRect.height() / 2.0).toInt()) {
            System.arraycopy(
                img,
                (((cropRect.top / 2) + i) * imgWidth + (textFrameSplit + (xOff2 + cropRect.left))),
                out,
                yOff2 + (i * cropRect.width()),
                cropRect.width()
            )
        }

        return out
    }

    /**
     * Closes [TextRecognizer] and removes the [ScanView] from the view hierarchy
     */
    private fun tearDownView() {
        // The recognizer is closed even when there is no view.
        recognizer?.close()

        if (scanView == null) {
            return
        }

        val isAttached = scanView?.isAttachedToWindow

        // A detached view is only dropped, and the listener is kept.
        if (isAttached != true) {
            scanView = null
            return
        }

        // The listener is cleared only when an attached view is removed.
        listener3 = null

        val parent = scanView?.parent as ViewGroup
        parent.removeView(scanView)
        scanView = null
    }

    /**
     * Crops the camera buffer into an [InputImage] before sending it through the [TextRecognizer]; the recognized text is handled asynchronously by the success, failure and completion listeners
     * @param width the image width in pixels
     * @param height the image height in pixels
     * @param imageBytes the byte array inside the camera buffer
     * @param orientation the compensation to be applied to the image before processing
     */
    private fun processFrame(width: Int, height: Int, imageBytes: ByteArray, orientation: Int) {

        Log.d("TextRecognizer", "isProcessing is $isProcessing")
        if (isProcessing) {
            return
        }

        isProcessing = true

        // Frame width is compared with view height, and frame height with view width. A ratio only
        // goes above 1 when the frame is larger on that axis.
        val widthViewRatio = if (width > this.scanView!!.height) {
            width.toFloat() / this.scanView!!.height.toFloat()
        } else {
            1f
        }

        val heightViewRatio = if (height > this.scanView!!.width) {
            height.toFloat() / this.scanView!!.width.toFloat()
        } else {
            1f
        }

        // The base 860x175 crop is scaled by the ratios and kept within the frame. With a 1920x1080
        // frame and a 1080x1600 view, the ratios are 1.2 and 1, so the crop is 1032x175.
        val cropWidth = minOf((860 * widthViewRatio).roundToInt(), width)
        val cropHeight = minOf((175 * heightViewRatio).roundToInt(), height)

        // The crop is centred. For the example above, left = (1920-1032)/2 = 444 and top =
        // (1080-175)/2 = 452. When the crop fills the frame on an axis, it starts at 0.
        val left = if (width > cropWidth) {
            (width - cropWidth) / 2
        } else {
            0
        }

        val top = if (height > cropHeight) {
            (height - cropHeight) / 2
        } else {
            0
        }

        val right = left + cropWidth
        val bottom = top + cropHeight

        val crop = Rect(left, top, right, bottom)
        val cropImage = cropImage(imageBytes, width, crop)

        Log.d(
            "TextRecognizer",
            "scanView.width: ${this.scanView!!.width}, scanView.height: ${this.scanView!!.height}"
        )
        Log.d("TextRecognizer", "image width: $width, image height: $height")

        Log.d("TextRecognizer", "widthViewRatio: $widthViewRatio")
        Log.d("TextRecognizer", "heightViewRatio: $heightViewRatio")

        Log.d("TextRecognizer", "cropWidth: $cropWidth")
        Log.d("TextRecognizer", "cropHeight: $cropHeight")

        Log.d("TextRecognizer", "cropped width: ${right - left}, height: ${bottom - top}")

        Log.d("TextRecognizer", "after crop isProcessing is $isProcessing")
        // The size must match crop, because the cropped buffer was sized from it. Orientation is
        // passed as the rotation in degrees.
        val image =
            InputImage.fromByteArray(
                cropImage,
                crop.width(),
                crop.height(),
                orientation,
                ImageFormat.NV21
            )!!

        Log.d("TextRecognizer", "recognizer is on $recognizer")
        Log.d("TextRecognizer", "image is on $image")

        // The completion listener runs after success or failure too, so the flag is cleared either
        // way.
        recognizer!!.process(image).addOnSuccessListener {
            onTextRecognized(it)
        }.addOnFailureListener {
            onTextFailed(it)
        }.addOnCompleteListener {
            onTextCompleted(it)
        }

        // The task is still running here, so the flag stays set until a listener clears it.
        Log.d("TextRecognizer", "async method not finished yet isProcessing is still $isProcessing")
    }

    private fun onTextRecognized(visionText: Text) {

        val lines = mutableListOf<Text.Line>()

        for (block in visionText.textBlocks) {
            lines.addAll(block.lines)
        }

        val wordList = mutableListOf<String>()

        for (line in lines) {
            // Words from every line are flattened in block order and split on single spaces before
            // parsing.
            wordList.addAll(line.text.split(" "))
        }

        Log.d("TextRecognizer", " detected text ${wordList.joinToString(" ")}")

        if (wordList.isNotEmpty()) {
            // An unparsed frame returns before clearing the flag; the completion listener still
            // clears it.
            val address = PostalAddress.AddressParser.parse(wordList) ?: return

            address.let {
                val count = addressCounts[it] ?: 0
                addressCounts[it] = count + 1

                Log.d(
                    "TextRecognizer",
                    "address is: ${it} \nRead count: ${addressCounts[it].toString()}"
                )

                // After a result is sent, the counts are cleared, so the next result needs five
                // fresh reads.
                if (addressCounts[it]!! >= 5) {
                    val result = ScanResult()
                    result.values = it.toMap()
                    result.success = true
                    listener3?.onResult(result)
                    addressCounts.clear()
                }

            }
        }

        isProcessing = false
        Log.d("TextRecognizer", "async method  succeeded  isProcessing is  " + isProcessing)
    }

    private fun onTextFailed(e: java.lang.Exception) {
        Log.d("TextRecognizer", " failure detected text ${e.localizedMessage}.")
        isProcessing = false
        Log.d("TextRecognizer", "async method  failed  isProcessing is  " + isProcessing)
    }

    private fun onTextCompleted(result: Task<Text>) {
        isProcessing = false
        Log.d("TextRecognizer", "async method  completed  isProcessing is  " + isProcessing)
    }

    /**
     * Called every time a preview frame is sent to the UI
     * @param imageBytes the byte array inside the camera buffer
     * @param width the image width in pixels
     * @param height the image height in pixels
     * @param uvStride the row stride of the chroma plane
     * @param sensorOrientation the image orientation
     * @param focusState the current focus state of the camera
     */
    override fun onPreviewFrame(
        imageBytes: ByteArray,
        width: Int,
        height: Int,
        uvStride: Int,
        sensorOrientation: Int,
        focusState: Int?
    ) {
        Log.d("TextRecognizer", "processing bytes")
        super.onPreviewFrame(imageBytes, width, height, uvStride, sensorOrientation, focusState)
        processFrame(
            width,
            height,
            imageBytes,
            sensorOrientation
        )
        // This runs as soon as processFrame returns, which is before the recognition task
        // finishes.
        stop()
    }

    /**
     * Calls [setupView] on the main thread
     */
    fun showScanView(
        parent: ViewGroup,
        showInstruction: Boolean,
        showTitle: Boolean,
        showBackButton: Boolean,
        showOrientation: Boolean
    ) {
        // Posted so that callers on any thread run setup on the main thread, where views may be
        // changed.
        Handler(Looper.getMainLooper()).post {
            setupView(parent, showTitle, showInstruction, showBackButton, showOrientation)
        }
    }

    /**
     * Sets the callback that receives the scan result
     */
    fun setListener(listener: ScanCallback) {
        listener3 = listener
    }

    /**
     * Allow user to set custom instruction text
     */
    fun setInstructionText(text: String) {
        instructionText = text
    }

    /**
     * Recommended orientation text for screen readers
     */
    fun setOrientationText(text: String) {
        orientationText = text
    }

    /**
     * Allow user to define a custom title text
     */
    fun setTitleText(text: String) {
        titleText = text
    }

    /**
     * Calls [tearDownView] on the main thread
     */
    fun hideScanView() {
        // Cleared at once, ahead of the posted teardown.
        isProcessing = false
        Handler(Looper.getMainLooper()).post {
            tearDownView()
        }
    }

}
