/*
 * Holds one process-wide ResetCallback; each set replaces the previous one.
 */
package ca.sollanor.eidmemobilesdk.helpers

object SDKManager {
    private var callback: ResetCallback? = null

    fun setResetCallback(resetCallback: ResetCallback) {
        this.callback = resetCallback
    }
}
