/*
 * Extension that mirrors a bitmap about its centre, horizontally by default or vertically, and
 * returns a new bitmap of the same width and height.
 */
package ca.sollanor.liveness

import android.graphics.Bitmap
import android.graphics.Matrix

fun Bitmap.flipBitmap(horizontal: Boolean = true): Bitmap {
    val matrix = Matrix()
    if (horizontal) {
        // Scaling by -1 around the centre pivot keeps the mirrored image in place instead of
        // moving it to negative coordinates.
        matrix.postScale(-1f, 1f, width / 2f, height / 2f)
    } else {
        matrix.postScale(1f, -1f, width / 2f, height / 2f)
    }
    val scaledBitmap =
        Bitmap.createScaledBitmap(
            this,
            /* dstWidth= */ width,
            /* dstHeight= */ height,
            /* filter= */ true
        )
    val flippedBitmap =
        Bitmap.createBitmap(
            scaledBitmap,
            /* x= */ 0,
            /* y= */ 0,
            /* width= */ scaledBitmap.width,
            /* height= */ scaledBitmap.height,
            matrix,
            /* filter= */ true
        )
    return flippedBitmap
}
