package ca.sollanor.eidmemobilesdk.helpers

/**
 * Only stored by SDKManager; the host app implements onResetCallback.
 */
interface ResetCallback {
    fun onResetCallback()
}
