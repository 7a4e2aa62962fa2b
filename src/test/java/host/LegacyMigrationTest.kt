package host

import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.await
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.postReg.SDKClaimGroup
import ca.sollanor.eidmemobilesdk.data.realm.transactionHistory.TransactionHistoryRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.Prefs

/** The legacy app's data on the phone, then the app's next start as the host runs it. */
@RunWith(RobolectricTestRunner::class)
class LegacyMigrationTest {
    @Test
    fun nextStartMigratesLegacyClaimsGroupsAndHistoryOnce() {
        HostSession().apply { start(); play("legacy") }

        val restart = HostSession()
        restart.start()
        restart.play("credential ok") // the legacy stores' key, for LegacyMigrator
        restart.play("credential ok") // the SDK's unlock, which applies the migration
        restart.play("wait 2")
        assertFalse(restart.shows("lockScreen")) // one unlock passes the one lock screen
        val claims = await<List<Eidme.Claim>> { PostRegRealmManager.getAllClaims(it) }
        assertEquals(setOf("Alex", "Martin", "1988-04-12", "Northwind Ltd", "Engineer"),
            claims.map { it.value.toStringUtf8() }.toSet())
        assertEquals(1, await<List<SDKClaimGroup>> { PostRegRealmManager.getAllGroupsForType("employment", it) }.size)
        val history = await<List<Transaction>> { TransactionHistoryRealmManager.loadTransactions(it) }
        assertEquals("Legacy Bank", history.single().requestor!!.relyingPartyName)
        assertTrue(AppSettings.isRegistered())
        assertFalse(Prefs.isMigratingFromCore())

        // The start after that goes straight to the SDK and its lock screen, with nothing to migrate:
        // one credential opens the wallet.
        val next = HostSession().apply { start() }
        assertTrue(next.shows("lockScreen"))
        listOf("credential ok", "wait 2").forEach { next.play(it) }
        assertFalse(next.shows("lockScreen"))
    }

    @Test
    fun withoutTheLegacyKeyNothingIsLaunchedAndTheMigrationStaysPending() {
        Prefs.setMigratingFromCore(true)
        val host = HostSession()
        host.start()
        host.play("credential ok") // unlocks, but the vault holds no secret: the key stays null
        assertFalse(host.shows("lockScreen"))
        assertTrue(Prefs.isMigratingFromCore())
    }
}
