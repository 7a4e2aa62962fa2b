/*
 * Receives the uid that a claim or group selection dialog confirms.
 */
package ca.sollanor.eidmemobilesdk.fragments.dialogs

interface ClaimSelectedCallback {
    fun onClaimSelected(selectedClaimName: String)
}
