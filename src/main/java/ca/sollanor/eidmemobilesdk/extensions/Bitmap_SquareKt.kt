/*
 * Recomputed on every read, so each access crops again.
 */
package ca.sollanor.eidmemobilesdk.extensions

import android.graphics.Bitmap

/** Crops a square bitmap from the center of the original. */
internal val Bitmap.croppedSquare : Bitmap
    get() {
       // The side is the shorter dimension: for 400x300 the crop starts at x = 200 - 150 = 50 and
       // is 300x300.
       return if(width >= height){
            Bitmap.createBitmap(
                this,
                width/2 - height/2,
                0,
                height,
                height
            )
        }else{
            Bitmap.createBitmap(
                this,
                0,
                height/2 - width/2,
                width,
                width
            )
        }
    }
