/*
 * Checks that PreRegMigration carries a version 1 pre-registration Realm file over to the SDK
 * classes. The test writes a claim and a group with its own version 1 classes and closes the file.
 * It then reopens the file at schema version 2 with the migration, where the same data must read
 * back through SDKPreregClaim and SDKPreregGroup.
 */
package ca.sollanor.eidmemobilesdk.data.realm.preReg

import org.robolectric.RuntimeEnvironment
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmModule
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The pre-registration classes as a version-1 file named them. */
open class PreregClaim : RealmObject() {
    @PrimaryKey var claimUUID: String? = null
    var identifier: String? = null
    var value: ByteArray? = null
}

open class PreregGroup : RealmObject() {
    @PrimaryKey var groupId: Int = 0
    var document: String? = null
}

/**
 * Limits the version 1 file's schema to the two classes above, so no other model class is written
 * into it.
 */
@RealmModule(classes = [PreregClaim::class, PreregGroup::class])
class VersionOneModule

@RunWith(RobolectricTestRunner::class)
class PreRegMigrationTest {
    @Test
    fun versionOneFileIsRenamedToTheSdkClasses() {
        Realm.init(RuntimeEnvironment.getApplication())
        // The same 64-byte encryption key opens the file both times, since Realm needs the key to
        // read an encrypted file.
        val key = ByteArray(64) { it.toByte() }
        val old = Realm.getInstance(RealmConfiguration.Builder().name("eIDSDKRegRealm").modules(VersionOneModule())
            .schemaVersion(1).allowWritesOnUiThread(true).encryptionKey(key).build())
        old.executeTransaction {
            it.copyToRealmOrUpdate(PreregClaim().apply { claimUUID = "c1"; identifier = "given_name"; value = "Ann".toByteArray() })
            it.copyToRealmOrUpdate(PreregGroup().apply { groupId = 7; document = "passport" })
        }
        // Closed before the reopen, because Realm does not open one file under two different
        // configurations at once.
        old.close()

        // opened as RealmManager.openRealm configures it
        val realm = Realm.getInstance(RealmConfiguration.Builder().name("eIDSDKRegRealm").modules(EidSDKModule())
            .schemaVersion(2).migration(PreRegMigration()).allowWritesOnUiThread(true).encryptionKey(key).build())
        val claim = realm.where(SDKPreregClaim::class.java).equalTo("claimUUID", "c1").findFirst()!!
        assertEquals("given_name", claim.getIdentifier())
        assertArrayEquals("Ann".toByteArray(), claim.getValue())
        assertEquals("passport", realm.where(SDKPreregGroup::class.java).findAll().single().getDocument())
        realm.close()
    }
}
