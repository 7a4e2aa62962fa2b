/*
 * Runs a stored callback on the main thread 300 ms after any result arrives, whatever the result
 * code.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver

class HideKeyboardResultReceiver : ResultReceiver(null) {

    /**
     * Must be set before the delayed run fires; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: () -> Unit

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(
            { runCallback(callback) }, 300
        )
    }

    private fun runCallback(callback: () -> Unit) {
        callback.invoke()
    }
}
