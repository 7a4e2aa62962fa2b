package detection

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
            val bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size())
            result.setImage(bitmap)
            // The scanned side's image is the result's image whichever side was read (the card-saving helper reads either).
            result.frontImage = bitmap
            result.backImage = bitmap
        }
        if (debugging) android.util.Log.d("PassportDetector", "$documentType: ${result.success} ${result.fields}")
        callback(result)
    }
}
