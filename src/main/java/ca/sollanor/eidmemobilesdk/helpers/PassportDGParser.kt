/*
 * Turns Base64 passport data-group text into parsed results: it decodes the text, copies the bytes
 * into a direct buffer that native code can address, and hands the buffer and its length to the
 * native parser.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.util.Base64
import android.util.Log
import ca.sollanor.sollanor_image_understanding.Native.sollanorImageProcessing
import java.nio.ByteBuffer
import java.nio.charset.Charset

object PassportDGParser {
    fun parseMrz(dg1Data: String): String? {
        val bytes = Base64.decode(dg1Data, Base64.NO_WRAP)
        val buffer = ByteBuffer.allocateDirect(bytes.size)
        buffer.put(bytes)
        return sollanorImageProcessing.parseMrz(buffer, bytes.size.toLong(), null)
    }

    fun parsePhoto(imageData: String): ByteArray {
        val bytes = Base64.decode(imageData, Base64.NO_WRAP)
        Log.d("PassportDGParser", Utils.toHexString(bytes))
        val buffer = ByteBuffer.allocateDirect(bytes.size)
        buffer.put(bytes)
        val photoB64 = sollanorImageProcessing.parsePhotoB64(buffer, bytes.size.toLong(), null)

        // The caller gets the photo's Base64 text as bytes, not decoded image bytes.
        return photoB64.toByteArray(Charset.defaultCharset())
    }
}
