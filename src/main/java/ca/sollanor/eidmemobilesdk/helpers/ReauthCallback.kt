/*
 * Runs the stored callback only on success; callback must be assigned before a true call.
 */
package ca.sollanor.eidmemobilesdk.helpers

internal class ReauthCallback {
    lateinit var callback: () -> Unit

    fun invokeIfTrue(success: Boolean) {
        if (success) {
            callback()
        }
    }
}
