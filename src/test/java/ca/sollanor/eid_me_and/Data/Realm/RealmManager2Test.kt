/*
 * Checks that a sync through RealmManager2 seeds the initial claims and groups, and that a second
 * sync with the same 64-byte key adds no duplicates.
 */
package ca.sollanor.eid_me_and.Data.Realm

import android.app.Activity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RealmManager2Test {
    @Test
    fun legacyFileGetsTheInitialGroupsAndClaimsOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        Realm.init(activity)
        val manager = RealmManager2()
        // Realm encryption keys are 64 bytes, and the same key is used again below so the second
        // sync opens the same store.
        manager.initAndSync(activity, ByteArray(64) { 9 }, true)
        val claims = manager.loadClaims()
        assertTrue(claims.any { it.identifier == "make" && it.document == "phone_information" })
        assertTrue(manager.loadGroups(null).any { it.document == "phone_information" && it.id == 1 })

        // a second sync finds nothing missing and adds nothing
        manager.initAndSync(activity, ByteArray(64) { 9 }, true)
        assertEquals(claims.size, manager.loadClaims().size)
    }
}
