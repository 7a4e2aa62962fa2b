package ca.sollanor.liveness

import android.graphics.Bitmap

/**
 * Implemented by the embedder to receive the outcome of the liveness flow.
 */
interface SollanorLivenessListener {
    /**
     * Callback for embedders for when the liveness flow is complete.
     * @param success Whether the user passed the liveness check.
     * @param bitmap The frame captured by the liveness flow, if any.
     * @param log Log of the liveness flow.
     */
    fun onResult(success: Boolean, bitmap: Bitmap?, log: String)
}
