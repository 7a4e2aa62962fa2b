/*
 * When invoked, deletes the first claim whose claimUUID matches pii's. It does nothing without an
 * open realm or a match, and pii must be set first.
 */
package ca.sollanor.eidmemobilesdk.data.realm.preReg

internal class RemoveClaimAction : () -> Unit {
    lateinit var pii: PIIObject

    private fun removeClaim() {
        val currentRealm = RealmManager.realm ?: return
        val claim = currentRealm.where(SDKPreregClaim::class.java)
            .equalTo("claimUUID", pii.claimUUID)
            .findFirst() ?: return
        claim.deleteFromRealm()
    }

    override fun invoke() {
        removeClaim()
    }
}
