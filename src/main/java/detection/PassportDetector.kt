package detection

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import ca.sollanor.sollanor_image_understanding.Native.ImageProcessingConstants
import ca.sollanor.sollanor_image_understanding.Native.sollanorImageProcessing
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Finds a document of one type ("passport", or a card type such as "ca_on_drivers_licence") in
 * an NV21 camera frame with the native image processing, and reads its fields into a
 * PassportResult. The result goes to the callback on the caller's thread.
 */
class PassportDetector(private val documentType: String?) {
    private var debugging = false

    fun setDebugging(debugging: Boolean) {
        this.debugging = debugging
    }

    /** Passport data page. */
    fun detect(imageBytes: ByteArray, width: Int, height: Int, stride: Int, orientation: Int, callback: (PassportResult) -> Unit) =
        process(imageBytes, width, height, orientation, 0, ImageProcessingConstants.MODE_PASSPORT, callback)

    /** Back of a card. */
    fun processNV21(imageBytes: ByteArray, width: Int, height: Int, uvStride: Int, orientation: Int, callback: (PassportResult) -> Unit) =
        process(imageBytes, width, height, orientation, 0, ImageProcessingConstants.MODE_BACK_OF_CARD, callback)

    /** Front of a card. */
    fun processNV21Front(imageBytes: ByteArray, width: Int, height: Int, uvStride: Int, orientation: Int, callback: (PassportResult) -> Unit) =
        process(imageBytes, width, height, orientation, 1, ImageProcessingConstants.MODE_NORMAL, callback)

    private fun process(
        imageBytes: ByteArray, width: Int, height: Int, orientation: Int, frontOrBack: Int, mode: Int,
        callback: (PassportResult) -> Unit
    ) {
        val result = PassportResult()
        result.setDocumentType(documentType)
        val context = sollanorImageProcessing.createContext()
        try {
            val buffer = ByteBuffer.allocateDirect(imageBytes.size)
            buffer.put(imageBytes)
            val status = sollanorImageProcessing.processDocumentImageAndroidNv21(
                context, buffer, width, height, orientation, null, frontOrBack, mode
            )
            val fields = HashMap<String, String>()
            for (i in 0 until (context.cardData?.nElements ?: 0)) {
                val field = sollanorImageProcessing.getCardFieldByIndex(context, i) ?: continue
                fields[field.name] = field.value
            }
            result.setFields(fields)
            result.success = status == 0 && fields.isNotEmpty()
            fields["document_type"]?.let { result.setDocumentType(it) }
        } finally {
            sollanorImageProcessing.destroyContext(context)
        }
        if (result.success) {
            val jpeg = ByteArrayOutputStream()
            YuvImage(imageBytes, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), 90, jpeg)
            val bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size()) ?: argb(imageBytes, width, height)
            result.setImage(bitmap)
            // The frame is this result's image for either side: the card helper saves a front pass from
            // its backImage and a back pass (and every raw file) from its frontImage.
            result.frontImage = bitmap
            result.backImage = bitmap
        }
        if (debugging) android.util.Log.d("PassportDetector", "$documentType: ${result.success} ${result.fields}")
        callback(result)
    }

    /** The frame's pixels (BT.601), where the graphics library writes no JPEG from it. */
    private fun argb(nv21: ByteArray, width: Int, height: Int): Bitmap {
        val pixels = IntArray(width * height) { i ->
            val x = i % width; val y = i / width
            val c = width * height + (y / 2) * width + (x / 2) * 2
            val l = (nv21[i].toInt() and 0xff) - 16
            val v = (nv21[c].toInt() and 0xff) - 128; val u = (nv21[c + 1].toInt() and 0xff) - 128
            fun clamp(n: Int) = n.coerceIn(0, 255)
            (0xff shl 24) or (clamp((298 * l + 409 * v + 128) shr 8) shl 16) or
                (clamp((298 * l - 100 * u - 208 * v + 128) shr 8) shl 8) or clamp((298 * l + 516 * u + 128) shr 8)
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
