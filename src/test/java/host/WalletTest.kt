/*
 * Each test starts from the legacy app's wallet and taps through one wallet job, then checks what
 * the app shows, starts or stores. A first HostSession plays "legacy" to set that wallet up. A
 * second session, the one under test, then passes two credential prompts and clears the lock
 * screen if it shows.
 */
package host

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.await
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.transactionHistory.TransactionHistoryRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import android.content.Intent
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The wallet's jobs as the host runs them, from the legacy app's wallet (Alex Martin, IAL 2). */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private val host = HostSession()
    private val app = RuntimeEnvironment.getApplication()
    private fun play(vararg lines: String) = lines.forEach { host.play(it) }

    @Before
    fun wallet() {
        HostSession().apply { start(); play("legacy") }
        host.start()
        play("credential ok", "credential ok", "wait 2")
        // The lock screen may or may not be up after the prompts, so one unlock is tried only when
        // it shows. The assertion below fails the setup if it is still there.
        if (host.shows("lockScreen")) play("tap lockScreen", "credential ok", "wait 1")
        assertFalse(host.shows("lockScreen"))
    }

    @Test
    fun backAfterFiveIdleMinutesTheLockScreenShowsAndTheCredentialUnlocks() {
        // 301000 ms puts the last interaction one second past the five idle minutes in the test's
        // name, so coming back from away must lock.
        AppSettings.lastInteractionTime = System.currentTimeMillis() - 301_000 // the app reads the wall clock
        play("away 1", "wait 1")
        assertTrue(host.shows("lockScreen"))
        play("tap lockScreen", "credential ok", "wait 1")
        assertFalse(host.shows("lockScreen"))
    }

    @Test
    fun aSignedPdfOfAnotherHolderIsRefused() {
        // The empty temporary file only supplies a path. The pdf line gives it a signed
        // certificate for someone other than the wallet's holder, so opening it must show the
        // name-mismatch message.
        val pdf = File.createTempFile("credential", ".pdf").path
        play("pdf $pdf Screening certificate of Jordan Lee", "open $pdf", "wait 1")
        assertTrue(host.shows(app.getString(R.string.msg_pdf_name_not_match)))
    }

    @Test
    fun aProtectedClaimIsSavedMaskedAndRevealedAfterReauthentication() {
        play("tap P0", "tap Manage ID", "tap E", "tap T4", "wait 1")
        // Queries the stored claims again on each call by waiting on the realm read; single fails
        // if no claim, or more than one, has that value.
        val employer = { await<List<Eidme.Claim>> { PostRegRealmManager.getAllClaims(it) }.single { it.value.toStringUtf8() == "Northwind Ltd" } }
        assertTrue(employer().metadata.reauth)
        assertFalse(host.shows("Northwind Ltd"))
        play("tap itemButton", "credential ok", "wait 1")
        assertTrue(host.shows("Northwind Ltd"))
    }

    @Test
    fun theIalBadgeOpensItsDialogAndThePage() {
        play("tap O1", "tap button1")
        // The dialog's positive button starts an activity, and only its data URI is compared.
        assertEquals("https://vendor.example/eid-me/compliance/ial", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun helpSheetMailsSupport() {
        play("tap P0", "tap Learn more", "tap a0")
        // The started intent wraps the mail intent under EXTRA_INTENT, and that mail intent must
        // name the support address as its only recipient.
        val mail = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(AppSettings.contactSupportEmail, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun historyShowsDetailsAndClearsAll() {
        AppSettings.useMinimalUI = true // an embedding app's mode: Manage ID's menu has the history
        play("tap P0", "tap Manage ID", "tap More options", "tap History")
        assertTrue(host.shows("Legacy Bank"))
        play("tap Legacy Bank", "back", "tap O", "tap button1", "wait 1")
        // After clearing all, the stored transaction history read back through await must be
        // empty.
        assertEquals(0, await<List<Transaction>> { TransactionHistoryRealmManager.loadTransactions(it) }.size)
    }
}
