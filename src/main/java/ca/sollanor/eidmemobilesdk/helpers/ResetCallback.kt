package ca.sollanor.eidmemobilesdk.helpers

/**
 * Declares no members and is only stored by SDKManager.
 */
interface ResetCallback {
}
