/*
 * Checks that PostRegRealmManager files claims under the group named by their metadata group id,
 * and keeps claims with an empty group id apart as ungrouped. Every manager call answers through a
 * callback, so each call is wrapped in await, which waits for its first answer.
 */
package ca.sollanor.eidmemobilesdk.data.realm.postReg

import ca.sollanor.eidmemobilesdk.data.realm.await
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import com.google.protobuf.ByteString
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PostRegRealmManagerTest {
    /**
     * Only the claim id, group id and value vary; the type is always GIVEN_NAME.
     */
    private fun claim(uid: String, group: String, value: String) = Eidme.Claim.newBuilder()
        .setType(Eidme.Claim.Type.GIVEN_NAME).setValue(ByteString.copyFromUtf8(value))
        .setMetadata(Eidme.Meta.newBuilder().setClaimUid(uid).setGroupUid(group)).build()

    @Test
    fun claimsAreReadBackByTheirCategoryGroup() {
        Realm.init(RuntimeEnvironment.getApplication())
        // The store is unlocked fresh with a 64-byte key before any group or claim is written.
        await<Unit> { done -> PostRegRealmManager.unlockData(ByteArray(64) { 3 }, fresh = true) { done(Unit) } }
        await<Unit> { done -> PostRegRealmManager.addClaimGroup(SDKClaimGroup("g1", "identity")) { done(Unit) } }
        await<Unit> { done -> PostRegRealmManager.updateClaims(listOf(claim("c1", "g1", "Ann"))) { done(Unit) } }
        // The empty group id leaves this claim out of every group, so it is read back only as
        // ungrouped.
        await<Unit> { done -> PostRegRealmManager.updateClaims(listOf(claim("c2", "", "Bo"))) { done(Unit) } }

        val group = await<List<SDKClaimGroup>> { PostRegRealmManager.getAllGroupsForType("identity", it) }.single()
        val grouped = await<List<Eidme.Claim>> { PostRegRealmManager.getAllClaimsForGroup(group, it) }.single()
        assertEquals("c1", grouped.metadata.claimUid)
        assertEquals(Eidme.Claim.Type.GIVEN_NAME, grouped.type)
        assertEquals("Bo", await<List<Eidme.Claim>> { PostRegRealmManager.getAllUngroupedClaims(it) }.single().value.toStringUtf8())
    }
}
