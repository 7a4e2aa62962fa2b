/*
 * Success and failure callbacks, each with an optional bitmap and a log.
 */
package ca.sollanor.liveness

import android.graphics.Bitmap

interface LivenessCameraCallbacks {
    fun onSuccess(bitmap: Bitmap?, log: String)
    fun onFailure(bitmap: Bitmap?, log: String)
}
