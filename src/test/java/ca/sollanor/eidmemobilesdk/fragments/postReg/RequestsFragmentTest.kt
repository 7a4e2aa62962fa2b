package ca.sollanor.eidmemobilesdk.fragments.postReg

import android.app.AlertDialog
import android.os.Looper
import android.util.Base64
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.EidMeActivity
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.await
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.transactionHistory.TransactionHistoryRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import ca.sollanor.eidmemobilesdk.helpers.FirebaseMessageManager
import ca.sollanor.eidmemobilesdk.viewModels.ActiveRequestViewModel
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.sollanor_image_understanding.Native.U2F_REGISTER_REQ
import com.google.firebase.messaging.RemoteMessage
import com.google.protobuf.ByteString
import io.realm.Realm
import java.io.File
import java.nio.file.Files
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.Main as ServerStandIn

/** Requests typed at the server stand-in, answered on the phone's request screen (each test's own server CA: JSSE trust, re-read). */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RequestsFragmentTest {
    private val dir = Files.createTempDirectory("server").toFile()
    private lateinit var server: ServerStandIn
    private lateinit var activity: EidMeActivity

    @Before
    fun registeredPhone() {
        val app = RuntimeEnvironment.getApplication()
        AppSettings.initialize(app); PostRegSettings.init(app); Realm.init(app)
        // The phone's keys, made as registration makes them, and the server's record of them.
        val u2f = NativeCrypto.generateTokenId()
        val reg = Base64.decode(EIDMeMainFragment.getAppU2F()!!.register(Base64.encodeToString(ByteArray(U2F_REGISTER_REQ.sizeOf().toInt()), 2), u2f), 2)
        val id = NativeCrypto.generateTokenId().also { NativeCrypto.generateKeyPair(it, 2, 256) }
        val comm = NativeCrypto.generateTokenId().also { NativeCrypto.generateKeyPair(it, 1, 2048) }
        val b64 = { b: ByteArray -> Base64.encodeToString(b, 2) }
        val phone = JSONObject().put("phoneUuid", "phone-1").put("email", "a@b.example").put("keyHandle", u2f).put("registeredAt", 1)
            .put("u2fKey", b64(reg.copyOfRange(1, 66))).put("identityKey", b64(NativeCrypto.exportKey(id, 2, 1, IntArray(1))))
            .put("encryptionKey", b64(NativeCrypto.exportKey(comm, 1, 1, IntArray(1))))
        File(dir, "state.json").writeText(JSONObject().put("phones", JSONObject().put("phone-1", phone)).toString())
        server = ServerStandIn.start(0, dir.toPath())
        val serverKey = JSONObject(File(dir, "state.json").readText()).getJSONObject("keys").getString("serverPublic")
        System.setProperty("javax.net.ssl.trustStore", File(dir, "truststore.p12").path)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        resetHttpClient()
        EidAPI.initialize(app)
        AppSettings.eidServer = "https://127.0.0.1:${server.port()}"
        AppSettings.apiAuthKeyHandle = u2f; AppSettings.identityKeyHandle = id; AppSettings.commKeyAlias = comm
        AppSettings.serverKeyAlias = NativeCrypto.generateTokenId()
        AppSettings.encryptedServerKey = NativeCrypto.encodeBase64(AppSettings.serverKeyAlias, Base64.decode(serverKey, 2))
        AppSettings.customEncryptionKey = "k".repeat(64).toByteArray()
        PostRegSettings.phoneUUID = "phone-1"; PostRegSettings.ialAchieved = 1
        val name = { t: Eidme.Claim.Type, v: String -> Eidme.Claim.newBuilder().setType(t).setOid(ClaimUtils.getOid(t)).setValue(ByteString.copyFromUtf8(v))
            .setMetadata(Eidme.Meta.newBuilder().setClaimUid(v)).build() }
        await<Unit> { done -> PostRegRealmManager.unlockData(AppSettings.customEncryptionKey!!) {
            PostRegRealmManager.updateClaims(listOf(name(Eidme.Claim.Type.GIVEN_NAME, "Ada"), name(Eidme.Claim.Type.FAMILY_NAME, "Lovelace"))) { done(Unit) } } }
        activity = Robolectric.buildActivity(EidMeActivity::class.java).setup().get()
        ViewModelProvider(activity)[AppLockViewModel::class.java].unlock()
    }

    @After
    fun stop() { server.stop(); resetHttpClient() }

    private fun resetHttpClient() = EidAPI::class.java.getDeclaredField("httpClient").run { isAccessible = true; set(null, null) }

    private fun idle(until: () -> Boolean) {
        for (i in 0 until 200) { if (until()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        throw AssertionError("timed out")
    }

    private fun screen() = activity.supportFragmentManager.findFragmentByTag(RequestsFragment::class.java.name)?.view

    private fun codeButton(right: Boolean) = listOf(R.id.W3, R.id.X3, R.id.Y3, R.id.Z3).map { screen()!!.findViewById<Button>(it) }
        .first { (it.text == "1234") == right }

    private fun transaction() = JSONObject(File(dir, "state.json").readText()).getJSONObject("transactions").let { it.getJSONObject(it.keys().next()) }

    private fun history() = await<List<Transaction>> { TransactionHistoryRealmManager.loadTransactions(it) }.single { it.uuid == transaction().getString("uuid") }

    @Test
    fun approvedWithTheRightCodeIsSharedAndKept() {
        server.console("request a@b.example given_name,family_name code=1234 Shop")
        FirebaseMessageManager.checkForOnlineRequest(activity, { ViewModelProvider(activity)[ActiveRequestViewModel::class.java].setTransaction(it) }) { _, _ -> }
        idle { screen()?.findViewById<Button>(R.id.W3)?.text?.isNotEmpty() == true }
        codeButton(true).performClick()
        screen()!!.findViewById<Button>(R.id.n).performClick()
        idle { transaction().getString("status") == "resolved" }
        assertEquals("approved", transaction().getString("decision"))
        assertTrue(transaction().getString("shared").contains("given_name: Ada"))
        assertEquals(true, history().approved)
    }

    @Test
    fun aWrongCodeTwiceDenies() {
        server.console("request a@b.example given_name code=1234 Shop")
        val push = JSONObject(File(dir, "push-outbox.jsonl").readLines().last()).getJSONObject("data")
        FirebaseMessageManager().onMessageReceived(RemoteMessage.Builder("phone").setData(push.keys().asSequence().associateWith { push.getString(it) }).build())
        idle { screen()?.findViewById<Button>(R.id.W3)?.text?.isNotEmpty() == true }
        repeat(2) { codeButton(false).performClick(); screen()!!.findViewById<Button>(R.id.n).performClick() }
        idle { transaction().getString("status") == "resolved" }
        assertEquals("denied", transaction().getString("decision"))
        assertEquals(false, history().approved)
    }

    @Test
    fun aRequestAboveTheAchievedIalIsRefused() {
        server.console("request a@b.example given_name code=1234 ial=3 Shop")
        FirebaseMessageManager.checkForOnlineRequest(activity, { ViewModelProvider(activity)[ActiveRequestViewModel::class.java].setTransaction(it) }) { _, _ -> }
        idle { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle { transaction().getString("status") == "resolved" }
        assertEquals("denied", transaction().getString("decision"))
        assertEquals(false, history().approved)
    }
}
