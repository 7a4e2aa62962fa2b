/*
 * Drives the request screen end to end against an HTTPS server started in-process from a temporary
 * directory. Setup first writes a registered phone record into the server's state.json. It then
 * points the app's settings and HTTP client at the server, stores two claims in Realm and unlocks
 * the activity. Each test types a request at the server console and brings it to the phone in one
 * of two ways: by polling (resume) or by replaying the last queued push (push). The test answers
 * through the screen's buttons or dialogs, then waits until the server's latest transaction and
 * the local history agree.
 */
package ca.sollanor.eidmemobilesdk.fragments.postReg

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.util.Base64
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.EidMeActivity
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.*
import ca.sollanor.eidmemobilesdk.data.realm.await
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.transactionHistory.TransactionHistoryRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import ca.sollanor.eidmemobilesdk.helpers.FirebaseMessageManager
import ca.sollanor.eidmemobilesdk.helpers.RequestsHelper
import ca.sollanor.eidmemobilesdk.viewModels.*
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claim.Type.*
import ca.sollanor.eidmeprotobuf.Protobufs.EidMeRequest.EidmeRequest
import ca.sollanor.sollanor_image_understanding.Native.U2F_REGISTER_REQ
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto as N
import com.google.firebase.messaging.RemoteMessage
import com.google.protobuf.ByteString
import io.realm.Realm
import java.io.File
import java.nio.file.Files
import java.time.Duration
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowAlertDialog
import server.Main as Server

/** Requests typed at the server stand-in, answered on the request screen (JSSE: each test's server CA is re-read). */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RequestsFragmentTest {
    /**
     * The server's working directory, where state.json, push-outbox.jsonl and truststore.p12 are
     * read. Every helper that inspects server state goes through it.
     */
    private val dir = Files.createTempDirectory("server").toFile()
    private lateinit var server: Server
    private lateinit var activity: EidMeActivity

    @Before
    fun registeredPhone() {
        val app = RuntimeEnvironment.getApplication()
        AppSettings.initialize(app); PostRegSettings.init(app); Realm.init(app)
        // The phone's keys, made as registration makes them, and the server's record of them.
        val u2f = N.generateTokenId()
        // Registers the token against a blank request sized by U2F_REGISTER_REQ. Base64 flag 2 is
        // NO_WRAP both ways, and the 65 bytes after the first byte of the answer become the stored
        // u2fKey.
        val reg = Base64.decode(EIDMeMainFragment.getAppU2F()!!.register(Base64.encodeToString(ByteArray(U2F_REGISTER_REQ.sizeOf().toInt()), 2), u2f), 2)
        // The identity and comm keys are separate native tokens. Their exported public halves go
        // into the server record below, and their handles go into AppSettings.
        val id = N.generateTokenId().also { N.generateKeyPair(it, 2, 256) }
        val comm = N.generateTokenId().also { N.generateKeyPair(it, 1, 2048) }
        val b64 = { b: ByteArray -> Base64.encodeToString(b, 2) }
        val phone = JSONObject(mapOf("phoneUuid" to "p1", "email" to "a@b.example", "keyHandle" to u2f, "u2fKey" to b64(reg.copyOfRange(1, 66)),
            "identityKey" to b64(N.exportKey(id, 2, 1, IntArray(1))), "encryptionKey" to b64(N.exportKey(comm, 1, 1, IntArray(1)))))
        // Written before Server.start, so the server begins with exactly one registered phone, p1.
        File(dir, "state.json").writeText(JSONObject().put("phones", JSONObject().put("p1", phone)).toString())
        // Port 0 is passed in; the port actually used is read back through server.port() when the
        // URL is built.
        server = Server.start(0, dir.toPath())
        // Sets trustStore, trustStorePassword and trustStoreType to this test's truststore. With
        // Conscrypt off, the default JSSE trust manager takes its CA from these properties.
        mapOf("" to "$dir/truststore.p12", "Password" to "changeit", "Type" to "PKCS12").forEach { (k, v) -> System.setProperty("javax.net.ssl.trustStore$k", v) }
        // The static HTTP client of the previous test would still trust the old CA, so it is
        // cleared before EidAPI is initialised.
        resetHttpClient()
        EidAPI.initialize(app)
        with(AppSettings) {
            eidServer = "https://127.0.0.1:${server.port()}"; apiAuthKeyHandle = u2f; identityKeyHandle = id; commKeyAlias = comm
            serverKeyAlias = N.generateTokenId(); customEncryptionKey = "k".repeat(64).toByteArray()
            // serverKeyAlias is a fresh token, and the server's public key from the
            // keys.serverPublic entry in state.json is stored under it. That entry appears only
            // after the server has started.
            encryptedServerKey = N.encodeBase64(serverKeyAlias, Base64.decode(JSONObject(File(dir, "state.json").readText()).getJSONObject("keys").getString("serverPublic"), 2))
        }
        // An ialAchieved of 1 is what the ial=3 request in the last test exceeds.
        PostRegSettings.phoneUUID = "p1"; PostRegSettings.ialAchieved = 1
        val claims = listOf(GIVEN_NAME to "Ada", FAMILY_NAME to "Lovelace").map { (t, v) ->
            Eidme.Claim.newBuilder().setType(t).setValue(ByteString.copyFromUtf8(v)).setMetadata(Eidme.Meta.newBuilder().setClaimUid(v)).build() }
        // The post-registration Realm must be unlocked with the custom key before updateClaims
        // runs, so the second call is nested in the first one's callback and await holds until
        // both have finished.
        await<Unit> { done -> PostRegRealmManager.unlockData(AppSettings.customEncryptionKey!!, true) { PostRegRealmManager.updateClaims(claims) { done(Unit) } } }
        // The activity is built only once the data is in place, and the app lock is opened so that
        // a request screen can appear.
        activity = Robolectric.buildActivity(EidMeActivity::class.java).setup().get()
        ViewModelProvider(activity)[AppLockViewModel::class.java].unlock()
    }

    @After
    fun stop() = server.stop()

    /**
     * Reaches the private httpClient field by reflection and nulls it. Passing null as the
     * receiver works only because the field is static.
     */
    private fun resetHttpClient() = EidAPI::class.java.getDeclaredField("httpClient").run { isAccessible = true; set(null, null) }

    /**
     * Polls up to 200 rounds. Each round advances the paused main looper by 100 ms and sleeps 50
     * ms of real time so the server thread can progress. That adds up to 20 s of looper time and
     * at least 10 s of wall time before the test fails.
     */
    private fun idle(until: () -> Boolean) {
        for (i in 0 until 200) { if (until()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        throw AssertionError("timed out")
    }

    private fun screen() = activity.supportFragmentManager.findFragmentByTag(RequestsFragment::class.java.name)?.view
    /**
     * The screen counts as shown once button W3 holds a four-character code, meaning the code
     * choices have been filled.
     */
    private fun shown() = idle { screen()?.findViewById<Button>(R.id.W3)?.text?.length == 4 }
    private fun tap(id: Int) = screen()!!.findViewById<Button>(id).performClick()
    /**
     * Among the four code buttons, returns the first whose text is 1234 when right is true,
     * otherwise the first whose text differs. Every console request here uses code=1234.
     */
    private fun code(right: Boolean) = listOf(R.id.W3, R.id.X3, R.id.Y3, R.id.Z3).first { (screen()!!.findViewById<Button>(it).text == "1234") == right }
    /**
     * The server's most recent transaction is taken as the last key of its transactions object,
     * which assumes keys come back in insertion order.
     */
    private fun transaction() = JSONObject(File(dir, "state.json").readText()).getJSONObject("transactions").let { it.getJSONObject(it.keys().asSequence().last()) }

    private fun active() = ViewModelProvider(activity)[ActiveRequestViewModel::class.java]
    /**
     * Fetches a pending online request the way the app does and hands it to
     * ActiveRequestViewModel. The error callback is ignored; shown() then waits for the screen.
     */
    private fun resume() = FirebaseMessageManager.checkForOnlineRequest(activity, { active().setTransaction(it) }) { _, _ -> }

    private fun push() {
        // The data object of the server's last queued push becomes the RemoteMessage data map,
        // delivered through the same onMessageReceived the Firebase service uses.
        val push = JSONObject(File(dir, "push-outbox.jsonl").readLines().last()).getJSONObject("data")
        FirebaseMessageManager().onMessageReceived(RemoteMessage.Builder("p1").setData(push.keys().asSequence().associateWith { push.getString(it) }).build())
    }

    /**
     * Returns the local history entry whose uuid matches the server's latest transaction, or null
     * if none or several match.
     */
    private fun kept() = await<List<Transaction>> { TransactionHistoryRealmManager.loadTransactions(it) }.singleOrNull { it.uuid == transaction().getString("uuid") }

    private fun decided(decision: String, approved: Boolean) {
        // Waits both for the server to resolve the transaction and for the phone to clear its
        // active request. It then compares the server's decision string and the locally kept
        // approved flag.
        idle { transaction().getString("status") == "resolved" && active().transaction.value == null }
        assertEquals(decision, transaction().getString("decision"))
        assertEquals(approved, kept()!!.approved)
    }

    /** Approved with the right code, denied by a wrong code twice, denied on the screen: each answer is sent and listed in the history. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi") // the host's phone display, tall enough for the three rows
    fun eachAnswerIsSentAndListedInHistory() {
        // Both stored claims are requested, so the shared text checked below lists each identifier
        // with its stored value.
        server.console("request a@b.example given_name,family_name code=1234 Shop")
        resume(); shown()
        // The right code followed by the n button approves.
        tap(code(true)); tap(R.id.n)
        decided("approved", true)
        assertEquals("  given_name: Ada\n  family_name: Lovelace", transaction().getString("shared"))
        server.console("request a@b.example given_name code=1234 Bank")
        push(); shown()
        // Two rounds of a wrong code followed by n end in a denial.
        repeat(2) { tap(code(false)); tap(R.id.n) }
        decided("denied", false)
        server.console("request a@b.example given_name code=1234 Cafe")
        resume(); shown()
        // w0 denies straight from the screen, with no code tapped.
        tap(R.id.w0)
        decided("denied", false)
        // commitNow adds the history screen synchronously, so its list exists before it is polled.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HistoryFragment()).commitNow()
        // Each row reads as the last word of the console request followed by its status, for
        // example "Shop Approved". Only rows currently laid out as RecyclerView children are seen,
        // hence the tall display qualifier.
        val rows = { activity.findViewById<RecyclerView>(R.id.L1).run { (0 until childCount).map { getChildAt(it) } }
            .map { "${it.findViewById<TextView>(R.id.I1).text} ${it.findViewById<TextView>(R.id.H1).text}" } }
        idle { rows().containsAll(listOf("Shop Approved", "Bank Denied", "Cafe Denied")) }
    }

    /** An automatic denial: kept with no decision (the history's Expired), nothing sent; the server lets it lapse. */
    @Test
    fun aRequestPastItsTimeoutExpires() {
        // timeout=3 lets the phone deny on its own while the server never hears an answer.
        server.console("request a@b.example given_name code=1234 timeout=3 Shop")
        push(); shown()
        // Waits for three conditions at once: the active request cleared, the history entry
        // written and the timeout dialog raised.
        idle { active().transaction.value == null && kept() != null && ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("The request timed out.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertEquals(null, kept()!!.approved)
        // A pending status on the server shows that nothing was sent for this transaction.
        assertEquals("pending", transaction().getString("status"))
    }

    /** The location is answered (here: refused) only after the screen has closed: the approval is still sent. */
    @Test
    fun anApprovalWaitingForTheLocationIsSentAfterTheScreenCloses() {
        // A CURRENT_LOCATION claim with an empty JSON object as value, stored so the request can
        // ask for it.
        val here = Eidme.Claim.newBuilder().setType(CURRENT_LOCATION).setValue(ByteString.copyFromUtf8("{}")).setMetadata(Eidme.Meta.newBuilder().setClaimUid("here")).build()
        await<Unit> { done -> PostRegRealmManager.updateClaims(listOf(here)) { done(Unit) } }
        server.console("request a@b.example given_name,current_location code=1234 Shop")
        resume(); shown()
        tap(code(true)); tap(R.id.n)
        // The request screen is already gone while the location dialog is still open, which is the
        // ordering this test needs.
        idle { screen() == null && ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The negative button refuses the location, and decided then confirms that the approval
        // still reached the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick()
        decided("approved", true)
    }

    /** A face-to-face request declined on the phone is completed, so the request screen's spinner goes away. */
    @Test
    fun aDeclinedFaceToFaceRequestIsCompleted() {
        // A plain AppCompatActivity with no request screen, so only the helper and the view models
        // take part.
        val other = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ViewModelProvider(other)[AppLockViewModel::class.java].reauth()
        // An empty claims request with a null second argument is set as the active transaction.
        ViewModelProvider(other)[ActiveRequestViewModel::class.java].setTransaction(Transaction.fromClaimsRequest(EidmeRequest.ClaimsRequest.getDefaultInstance(), null))
        var completed = false
        // Declining with empty claims must still reach onRequestComplete, which flips completed.
        RequestsHelper(other, object : RequestsHelper.Listener { override fun onRequestComplete(result: Int?) { completed = true } })
            .onClaimsDecisionNoContext(false, Eidme.Claims.getDefaultInstance())
        idle { completed }
    }

    @Test
    fun aRequestAboveTheAchievedIalIsRefused() {
        // ial=3 is above the ialAchieved of 1 set in setup, so a dialog opens instead of the
        // request screen.
        server.console("request a@b.example given_name code=1234 ial=3 Shop")
        resume()
        idle { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // Pressing the dialog's positive button is what makes the phone send the denial.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        decided("denied", false)
    }
}
