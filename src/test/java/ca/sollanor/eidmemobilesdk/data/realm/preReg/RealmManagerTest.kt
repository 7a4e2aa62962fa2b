/*
 * Drives the pre-registration RealmManager through its callback API. The first test unlocks a
 * cleared encrypted store, checks its initial claims, then saves, reads, updates and deletes a
 * group and a claim. The second test unlocks with a different key and waits for the app to reset
 * to a new install. Each callback call is wrapped in await.
 */
package ca.sollanor.eidmemobilesdk.data.realm.preReg

import android.app.Activity
import android.os.Looper
import app.auth.AuthActivity
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.await
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RealmManagerTest {
    @Test
    fun groupAndClaimsAreSavedReadUpdatedAndDeleted() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        Realm.init(activity)
        AppSettings.initialize(activity)
        await<Unit> { done -> RealmManager.unlockData(activity, ByteArray(64) { 7 }, clearRealm = true) { done(Unit) } }
        // the initial claims of ClaimUtils' groups are in
        assertTrue(await<List<PIIObject>> { RealmManager.getPIIsForGroup("phone_information", "c0_r0", it) }.any { it.identifier == "make" })

        val group = PIIGroup().apply { groupId = 900; document = "test_card"; title = "ca_on"; name = "Test card"; setExpanded(true) }
        await<Unit> { done -> RealmManager.updatePIIGroup(group) { done(Unit) } }
        // The document and jurisdiction match the group above, which is how getPIIsForGroup finds
        // this claim under test_card and ca_on.
        val pii = PIIObject(claimUUID = "u1", _type = 4, value = "Ann", document = "test_card", jurisdiction = "ca_on", identifier = "given_name")
        await<Unit> { done -> RealmManager.updatePII(pii) { done(Unit) } }
        assertEquals("Test card", await<PIIGroup?> { RealmManager.getPIIGroup("test_card", "ca_on", it) }!!.name)
        assertEquals("Ann", await<List<PIIObject>> { RealmManager.getPIIsForGroup("test_card", "ca_on", it) }.single().value)
        // a group entered without evidence (the current address) still reports its data for submitting
        assertEquals("Ann", await<String> { done -> RealmManager.getPIIGroupData("test_card", "ca_on") { data, _, _ -> done(data) } })

        // The same claim, saved again with a new value, reads back with that value.
        pii.value = "Anne"
        await<Unit> { done -> RealmManager.updatePII(pii) { done(Unit) } }
        assertEquals("Anne", await<PIIObject?> { RealmManager.getPIIByDocumentAndIdentifier("test_card", "given_name", it) }!!.value)

        // deletePII takes no callback, so nothing is awaited for it.
        RealmManager.deletePII(pii)
        await<Unit> { done -> RealmManager.deletePIIGroup(group) { done(Unit) } }
        // After the delete, the lookup still answers with an object, but its value is null.
        assertNull(await<PIIObject?> { RealmManager.getPIIByDocumentAndIdentifier("test_card", "given_name", it) }!!.value)
        assertTrue(await<List<PIIGroup>> { RealmManager.getPIIGroups(true, it) }.none { it.document == "test_card" })
    }

    @Test
    fun aStoreTheKeyCannotOpenStartsPreRegistrationOver() {
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        Realm.init(activity)
        AppSettings.initialize(activity)
        PostRegSettings.init(activity)
        // The first unlock creates the store under a key of all 7s.
        await<Unit> { done -> RealmManager.unlockData(activity, ByteArray(64) { 7 }, clearRealm = true) { done(Unit) } }
        // Cleared so that the check below sees only a reset caused by the next unlock.
        AppSettings.resetOnOpen = false
        // A key of all 8s cannot open the store created with 7s; the callback is empty because the
        // test waits for the reset instead.
        RealmManager.unlockData(activity, ByteArray(64) { 8 }, clearRealm = true) {}
        // the activity starts again as a new install instead of waiting for an unlock that never comes
        repeat(400) { if (!AppSettings.resetOnOpen) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(AppSettings.resetOnOpen)
    }
}
