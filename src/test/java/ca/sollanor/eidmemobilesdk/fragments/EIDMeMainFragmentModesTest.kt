/*
 * Hosts EIDMeMainFragment in an EidMeActivity the way an embedding app would. Each test sets a
 * different builder mode: custom server, offline document scan, one specific document, or
 * verify-only without completing registration. Each then asserts what the settings or the Listener
 * receive. Work posted to the main looper runs only when the test idles it, so host, next and
 * until idle it while waiting, and listener results are collected in blocking queues. The
 * controller is lazy, so the activity is built only after @Before has installed Shake and
 * initialized FirebaseHelper and AppSettings.
 */
package ca.sollanor.eidmemobilesdk.fragments

import android.Manifest
import android.app.Activity
import android.app.KeyguardManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import ca.sollanor.eidmemobilesdk.EidMeActivity
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.ScanningMode
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.await
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.dataModels.ScannedDocumentsResult
import ca.sollanor.eidmemobilesdk.eidapis.proofingServices.FetchMapsKeyListener
import ca.sollanor.eidmemobilesdk.eidapis.proofingServices.FetchMapsKeyService
import ca.sollanor.eidmemobilesdk.fragments.preReg.DebugSettingsFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.ProgressSpinnerFragment
import ca.sollanor.eidmemobilesdk.helpers.FirebaseHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.keystore.AndroidKeyStoreProvider
import com.google.android.material.textfield.TextInputLayout
import host.Shake
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import android.util.Base64
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.dataModels.VerificationResult
import ca.sollanor.eidmemobilesdk.eidapis.LocalTls
import ca.sollanor.eidmemobilesdk.viewModels.SubmissionViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import com.google.protobuf.ByteString
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The SDK hosted as MainActivity hosts it, with the modes an embedding app sets on the builder. */
@RunWith(RobolectricTestRunner::class)
class EIDMeMainFragmentModesTest {
    /**
     * setup() takes the activity through create, start and resume. The controller is kept so the
     * verify-only test can pause and resume it later.
     */
    private val controller by lazy { Robolectric.buildActivity(EidMeActivity::class.java).setup() }
    private val activity get() = controller.get()

    @Before
    fun start() {
        Shake.install()
        FirebaseHelper.initialize(RuntimeEnvironment.getApplication())
        AppSettings.initialize(RuntimeEnvironment.getApplication())
    }

    /**
     * Idling after the commit lets the transaction and the fragment's first lifecycle steps run
     * before the test touches the fragment.
     */
    private fun host(builder: EIDMeMainFragmentBuilder): EIDMeMainFragment {
        val main = builder.build()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, main).commit()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** The next result, the main looper running meanwhile. */
    private fun <T> next(results: LinkedBlockingQueue<T>): T = until { results.poll() }

    /** The first thing [found] gives, the main looper running meanwhile. */
    private fun <T> until(found: () -> T?): T {
        // Tries up to 600 times with 50 ms sleeps, about 30 seconds plus looper time, idling the
        // main looper between tries. A null from found means keep waiting, and the first non-null
        // value returns straight out of until.
        repeat(600) { found()?.let { return it }; Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        throw AssertionError("not found")
    }

    @Test
    fun shakeOpensDebugSettingsAndTheSavedServerTakesTheNextCall() {
        // A bare socket with backlog 1 and a 10 second accept timeout is enough, since the test
        // only needs the next API call to connect to the saved address, not to complete.
        val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).apply { soTimeout = 10000 }
        host(EIDMeMainFragmentBuilder("client", "secret").allowCustomServer(true))
        // After the shake and an idle, the debug screen must be in the activity's fragment manager
        // under the tag Debug Settings.
        assertEquals(1, Shake.shake())
        shadowOf(Looper.getMainLooper()).idle()
        val debug = (activity.supportFragmentManager.findFragmentByTag("Debug Settings") as DebugSettingsFragment).requireView()
        val field = debug.findViewById<EditText>(R.id.eid_server_input)
        val before = AppSettings.eidServer
        // Text that is not a URL, submitted with IME_ACTION_DONE, must leave eidServer as it was
        // and set an error on the input layout.
        field.setText("not a url")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(before, AppSettings.eidServer)
        assertNotNull(debug.findViewById<TextInputLayout>(R.id.eid_server_input_layout).error)

        val wasMdl = AppSettings.MDL
        debug.findViewById<CheckBox>(R.id.mdl_setting_checkbox).performClick()
        assertNotEquals(wasMdl, AppSettings.MDL)

        // The URL uses https and the socket's port, so a successful save sends the next request to
        // this socket.
        val url = "https://127.0.0.1:${server.localPort}"
        field.setText(url)
        debug.findViewById<android.widget.Button>(R.id.btn_save_settings).performClick()
        assertEquals(url, AppSettings.eidServer)
        // Any API call would do here. accept() blocks until the client connects or throws after 10
        // seconds, so a connection proves the saved server took the call.
        FetchMapsKeyService(object : FetchMapsKeyListener { override fun onKeyReceived(key: String) {} }).fetchKey()
        server.accept().close()
        server.close()
    }

    @Test
    fun aSecondResetPutsANewProgressOverlayInPlace() {
        val main = host(EIDMeMainFragmentBuilder("client", "secret"))
        // Resetting twice checks that the second reset still leaves a ProgressSpinnerFragment in
        // the container being looked up, not only the first reset.
        repeat(2) { main.resetApp(); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(main.childFragmentManager.findFragmentById(R.id.H3) is ProgressSpinnerFragment)
    }

    @Test
    fun offlineDocScanReturnsTheScannedDocuments() {
        val results = LinkedBlockingQueue<ScannedDocumentsResult>()
        val main = host(EIDMeMainFragmentBuilder("client", "secret").offlineDocScan(true).listener(object : EIDMeMainFragment.Listener {
            override fun onDocumentsScanned(data: ScannedDocumentsResult) = results.put(data)
        }))
        // The store is unlocked with a 64-byte key of sevens and clearRealm set to true before
        // anything is written.
        await<Unit> { done -> RealmManager.unlockData(activity, ByteArray(64) { 7 }, clearRealm = true) { done(Unit) } }
        // what a card scan stores, then DocumentsFragment's submit in offline mode
        await<Unit> { done -> RealmManager.updatePIIGroup(PIIGroup().apply { groupId = 900; document = "test_card"; title = "ca_on"; name = "Test card"; setExpanded(true) }) { done(Unit) } }
        // The expected pii_group_id ca_on_test_card is the group's title ca_on and its document
        // test_card joined by an underscore. This PII uses the same document and jurisdiction.
        await<Unit> { done -> RealmManager.updatePII(PIIObject(claimUUID = "u1", _type = 4, value = "Ann", document = "test_card", jurisdiction = "ca_on", identifier = "given_name")) { done(Unit) } }
        Utils.completeOfflineDocScan(main, 1)

        // single with a predicate picks the test card out of whatever other documents the result
        // holds, and fails if it appears twice.
        val card = results.poll(20, SECONDS)!!.scannedDocuments.single { it.pii_group_id == "ca_on_test_card" }
        assertEquals("Ann", card.piis["given_name"])
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun specificDocScanReturnsTheScannedCardFront() {
        // The camera permission is granted before hosting, so the specific-document scan can use
        // the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val results = LinkedBlockingQueue<ScannedDocumentsResult>()
        host(EIDMeMainFragmentBuilder("client", "secret").scanSpecificDoc("ca_on_drivers_licence", ScanningMode.FRONT).listener(object : EIDMeMainFragment.Listener {
            override fun onDocumentsScanned(data: ScannedDocumentsResult) = results.put(data)
        }))
        host.Camera.show(cardFront().path, activity)
        val card = next(results).scannedDocuments.single()
        // SMITH is the surname in the NAME line that cardFront draws. The group id is the one
        // passed to scanSpecificDoc.
        assertEquals("ca_on_drivers_licence" to "SMITH", card.pii_group_id to card.metadata["family_name"])
    }

    /** A photo of a card front on a dark table. */
    private fun cardFront(): File {
        // TYPE_INT_RGB starts all black, which gives the dark table. The off-white card at (72,
        // 80) is 856 by 540 px, the ID-1 card proportion of 85.6 by 54.
        val image = BufferedImage(1000, 700, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color(245, 245, 240); g.fillRect(72, 80, 856, 540)
        g.color = Color.BLACK; g.font = Font(Font.MONOSPACED, Font.PLAIN, 36)
        listOf("ONTARIO", "DRIVER'S LICENCE", "NAME SMITH, JOHN PAUL")
            .forEachIndexed { i, line -> g.drawString(line, if (i < 2) 110 else 330, if (i < 2) 130 + i * 50 else 140 + i * 60) }
        return File.createTempFile("card", ".png").also { ImageIO.write(image, "png", it) }
    }

    @Test
    fun verifyOnlyReturnsTheVerifiedClaimsAfterAPass() {
        // Serves HTTPS with LocalTls's certificate and answers the two submission calls queued
        // below in order.
        val server = MockWebServer().apply { useHttps(LocalTls.serverCertificates.sslSocketFactory(), false); start(InetAddress.getByName("127.0.0.1"), 0) }
        AppSettings.eidServer = server.url("/").toString().trimEnd('/')
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION)
        // The keyguard and device are reported secure, and notification and location permissions
        // granted, before the fragment is hosted.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).apply { setIsKeyguardSecure(true); setIsDeviceSecure(true) }
        val results = LinkedBlockingQueue<VerificationResult>()
        host(EIDMeMainFragmentBuilder("client", "secret").completeRegistration(false).listener(object : EIDMeMainFragment.Listener {
            override fun onVerifyInPersonFinished(data: VerificationResult) = results.put(data)
        }))
        AndroidKeyStoreProvider.confirmCredential() // the user passes the device-credential prompt
        // The result is delivered while the activity is paused, and it goes to the last intent
        // started for a result. Resuming afterwards lets the SDK act on it as if the user had
        // returned.
        controller.pause()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        controller.resume()
        // the keys registration leaves
        NativeCrypto.generateKeyPair("comm", 1, 2048)
        AppSettings.commKeyAlias = "comm"
        AppSettings.encryptedServerKey = Base64.encodeToString(NativeCrypto.exportKey("comm", 1, 1, IntArray(1)), 0)
        val claims = Eidme.Claims.newBuilder().addClaims(Eidme.Claim.newBuilder().setType(Eidme.Claim.Type.GIVEN_NAME).setValue(ByteString.copyFromUtf8("Ann"))).build()
        // First comes a result with an overall PASS score, then a result whose claims field is the
        // encrypted GIVEN_NAME Claims in Base64.
        for (result in listOf("""{"score":{"overall":"PASS"}}""", """{"claims":"${Base64.encodeToString(NativeCrypto.encrypt("comm", 1, claims.toByteArray()), 0)}"}"""))
            server.enqueue(MockResponse().setBody("""{"jsonrpc":"2.0","id":0,"result":$result}"""))

        // The submission is started through the activity's SubmissionViewModel helper. A
        // network-provider location is then simulated while it runs.
        ViewModelProvider(activity)[SubmissionViewModel::class.java].helper.value!!.doSubmission()
        shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.NETWORK_PROVIDER))
        // The listener hears from verify-only twice: first with the pass, then, after Complete is
        // tapped, with the decrypted claims.
        assertTrue(next(results).pass)
        // the user taps Complete once the results screen shows it
        until { activity.findViewById<android.widget.Button>(R.id.S)?.takeIf { it.isShown } }.performClick()
        val claim = next(results).claims.single()
        // claim.value is bytes, which read as text must give the Ann that was written into the
        // encrypted Claims.
        assertEquals("GIVEN_NAME" to "Ann", claim.type to String(claim.value))
    }
}
