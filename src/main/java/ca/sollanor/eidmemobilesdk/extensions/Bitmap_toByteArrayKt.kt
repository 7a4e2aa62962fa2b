/*
 * Encodes the bitmap as JPEG at quality 100 into memory and returns the bytes; JPEG keeps no alpha
 * channel.
 */
package ca.sollanor.eidmemobilesdk.extensions

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

internal fun Bitmap.toByteArray ():ByteArray {
    val stream = ByteArrayOutputStream()
    val format = Bitmap.CompressFormat.JPEG
    val quality = 100
    this.compress(format, quality, stream)
    return stream.toByteArray()
}
