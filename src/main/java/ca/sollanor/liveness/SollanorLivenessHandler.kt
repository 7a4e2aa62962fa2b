/*
 * Adds a full-size LivenessCameraView to a host ViewGroup and turns its success or failure into a
 * single onResult call on a SollanorLivenessListener. addCameraView must run first so the view
 * exists and points back here; each result then schedules the view's removal on the main thread.
 */
package ca.sollanor.liveness

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

class SollanorLivenessHandler(private val listener: SollanorLivenessListener) : LivenessCameraCallbacks {
    private var cameraView: LivenessCameraView? = null

    override fun onSuccess(bitmap: Bitmap?, log: String) {
        removeCameraViewLater()
        listener.onResult(
            success = true,
            bitmap = bitmap,
            log = log,
        )
    }

    override fun onFailure(bitmap: Bitmap?, log: String) {
        removeCameraViewLater()
        listener.onResult(
            success = false,
            bitmap = bitmap,
            log = log,
        )
    }

    /**
     * Removal is posted, so when called on the main thread it runs after the current callback
     * returns; it does nothing while cameraView's parent is not a ViewGroup.
     */
    fun removeCameraViewLater() {
        Handler(Looper.getMainLooper()).post {
            cameraView?.parent.let {
                if (it is ViewGroup){
                    it.removeView(cameraView)
                }
            }
        }
    }

    /**
     * Each call replaces cameraView, so only the most recently added view is removed later.
     */
    fun addCameraView(parentView: ViewGroup, mode: LivenessCameraMode) {
        val context = parentView.context
        cameraView = LivenessCameraView(context, null, mode).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            listener = this@SollanorLivenessHandler
        }
        parentView.addView(cameraView)
    }
}
