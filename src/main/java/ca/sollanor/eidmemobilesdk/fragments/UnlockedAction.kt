/*
 * Runs once data is unlocked. It posts the stored registration code to the fragment's handler on
 * the main thread.
 */
package ca.sollanor.eidmemobilesdk.fragments

import android.os.Handler
import android.os.Looper
import android.util.Log

class UnlockedAction(
    private val fragment: EIDMeMainFragment,
    private val regCode: String
) : () -> Unit {
    override fun invoke() {
        onUnlocked()
    }

    private fun onUnlocked() {
        Log.d("EIDMeMainFragment", "TransferProgress: Unlocked data")
        // Posting to the main looper runs handleRegCode on the UI thread whatever thread invoked
        // this. It runs after the current main-thread task finishes, not straight away.
        Handler(Looper.getMainLooper()).post {
            postRegCode(fragment, regCode)
        }
    }

    private fun postRegCode(fragment: EIDMeMainFragment, regCode: String) {
        fragment.handleRegCode(regCode)
    }
}
