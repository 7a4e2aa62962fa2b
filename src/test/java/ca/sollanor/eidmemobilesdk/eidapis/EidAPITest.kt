/*
 * Drives EidAPI's JSON-RPC calls through RegAPIv2, RegisterService and ProofingAPIv2 against a
 * local HTTPS MockWebServer. The tests cover the request path and common params, error delivery,
 * stateCounter round trips, 401 retries with and without a signed Authorization header, and
 * connection failure. setUp points AppSettings at the server and sets the credentials, then calls
 * EidAPI.initialize. Listener callbacks and call results are pushed into blocking queues that each
 * test polls with a timeout, so a missing callback fails as a null instead of hanging.
 */
package ca.sollanor.eidmemobilesdk.eidapis

import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import ca.sollanor.sollanor_image_understanding.Native.U2F_REGISTER_REQ
import android.util.Base64
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.proofingServices.ProofingAPIv2
import ca.sollanor.eidmemobilesdk.eidapis.regServices.RegAPIv2
import ca.sollanor.eidmemobilesdk.eidapis.regServices.RegisterService
import java.net.InetAddress
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EidAPITest {
    private val server = MockWebServer()
    private val challenges = LinkedBlockingQueue<String>()
    private val rpcErrors = LinkedBlockingQueue<JSONRPCException>()
    private val httpErrors = LinkedBlockingQueue<EidAPI.HTTPError>()
    private val listener = object : RegisterService.PreregisterServiceListener {
        override fun onRegistrationComplete(rsUUID: String, scoreConfig: JSONObject?) {}
        override fun onChallengeReceived(challenge: String, isRetry: Boolean, callback: () -> Unit) { challenges.put(challenge) }
        override fun onAuthRequired(rollBackCallback: (Runnable) -> Unit) {}
        override fun onRpcError(api: EidAPI, error: JSONRPCException) { rpcErrors.put(error) }
        override fun onHttpError(api: EidAPI, error: EidAPI.HTTPError) { httpErrors.put(error) }
    }

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        AppSettings.initialize(context)
        // Passing false leaves proxy tunnelling off. Touching LocalTls also runs its init, which
        // points the JVM trust store at the same certificate the server presents.
        server.useHttps(LocalTls.serverCertificates.sslSocketFactory(), false)
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // server.url("/") ends in a slash; trimming it gives a base to which the API appends its
        // own paths, such as the /api/prereg/v2/rpc checked below.
        AppSettings.eidServer = server.url("/").toString().trimEnd('/')
        AppSettings.apiClientId = "client-id"
        AppSettings.apiSecret = "client-secret"
        AppSettings.enableDebugToasts = false
        // Reset to 0 so that a counter stored by an earlier test cannot satisfy the check for 7.
        AppSettings.stateCounter = 0
        EidAPI.initialize(context)
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * One queued request with id 0 and empty params; the API call itself adds sdk_client_id,
     * sdk_client_secret and lang.
     */
    private fun rpc(method: String) = JSONRPCClient().apply { enqueueRequest(0, method, JSONObject()) }

    /**
     * Wraps a result or error member in a JSON-RPC 2.0 envelope whose id 0 matches the id that rpc
     * queues.
     */
    private fun body(result: String) = MockResponse().setBody("""{"jsonrpc":"2.0","id":0,$result}""")

    @Test
    fun callPostsTheMethodWithTheThreeCommonParams() {
        server.enqueue(body(""""result":{"success":true}"""))
        val results = LinkedBlockingQueue<ArrayList<Any>>()
        RegAPIv2(listener).call(rpc("request_registration")) { results.put(it) }

        val request = server.takeRequest(5, SECONDS)!!
        assertEquals("/api/prereg/v2/rpc", request.path)
        val sent = JSONObject(request.body.readUtf8())
        assertEquals("request_registration", sent.getString("method"))
        val params = sent.getJSONObject("params")
        assertEquals("client-id", params.getString("sdk_client_id"))
        assertEquals("client-secret", params.getString("sdk_client_secret"))
        assertEquals(Locale.getDefault().language, params.getString("lang"))
        // The callback's list carries the decoded result object as its first element.
        assertEquals(true, (results.poll(5, SECONDS)!![0] as JSONObject).getBoolean("success"))
    }

    @Test
    fun rpcErrorReachesTheListener() {
        server.enqueue(body(""""error":{"code":1001,"message":"Unknown email"}"""))
        RegAPIv2(listener).call(rpc("request_registration")) { }

        val error = rpcErrors.poll(5, SECONDS)!!
        assertEquals(1001, error.code)
        assertEquals("Unknown email", error.message)
    }

    @Test
    fun stateCounterFromAResultIsSentWithTheNextBegin() {
        // The counter arrives as the JSON string "7" but must be stored as the Int 7.
        server.enqueue(body(""""result":{"challenge":"c1","stateCounter":"7"}"""))
        server.enqueue(body(""""result":{"challenge":"c2"}"""))
        val service = RegisterService(listener)
        service.beginRegistration("a@b.example", "123456")
        assertEquals("c1", challenges.poll(5, SECONDS))
        assertEquals(7, AppSettings.stateCounter)

        service.beginRegistration("a@b.example", "123456")
        // The first takeRequest consumes the first begin's request, so the body parsed next
        // belongs to the second begin.
        server.takeRequest(5, SECONDS)
        val params = JSONObject(server.takeRequest(5, SECONDS)!!.body.readUtf8()).getJSONObject("params")
        assertEquals(7, params.getInt("stateCounter"))
    }

    @Test
    fun unauthorizedIsRetriedWithTheSameRequest() {
        // The 401 carries a Sollanor-ECC challenge. The client must resend, and the listener must
        // still get the second response's challenge.
        server.enqueue(MockResponse().setResponseCode(401).setHeader("Www-Authenticate", """Sollanor-ECC {"challenge":"abc"}"""))
        server.enqueue(body(""""result":{"challenge":"c1"}"""))
        RegisterService(listener).beginRegistration("a@b.example", "123456")

        assertEquals("c1", challenges.poll(5, SECONDS))
        val first = server.takeRequest(5, SECONDS)!!.body.readUtf8()
        assertEquals(first, server.takeRequest(5, SECONDS)!!.body.readUtf8())
    }

    @Test
    fun challengeIsAnsweredWithASignedRetry() {
        AppSettings.apiAuthKeyHandle = "EIDTOK-test"
        AppSettings.rsUUID = "rs-uuid"
        // Registers a key under EIDTOK-test, the same handle as apiAuthKeyHandle, so the client
        // has a key to sign the challenge with.
        EIDMeMainFragment.getAppU2F()!!.register(Base64.encodeToString(ByteArray(U2F_REGISTER_REQ.sizeOf().toInt()), Base64.NO_WRAP), "EIDTOK-test")
        server.enqueue(MockResponse().setResponseCode(401).setHeader("Www-Authenticate", """Sollanor-ECC {"challenge":"abc"}"""))
        server.enqueue(body(""""result":{"apikey":"k"}"""))
        val results = LinkedBlockingQueue<ArrayList<Any>>()
        ProofingAPIv2(listener).call(rpc("geo.link")) { results.put(it) }

        assertNotNull(results.poll(5, SECONDS))
        // The first attempt has no Authorization header. Only the retry carries the Sollanor-ECC
        // JSON with key_handle, rs_uuid and a non-empty Base64 signature.
        assertNull(server.takeRequest(5, SECONDS)!!.getHeader("Authorization"))
        val auth = server.takeRequest(5, SECONDS)!!.getHeader("Authorization")!!
        val signed = JSONObject(auth.removePrefix("Sollanor-ECC "))
        assertEquals("EIDTOK-test", signed.getString("key_handle"))
        assertEquals("rs-uuid", signed.getString("rs_uuid"))
        assertEquals(true, Base64.decode(signed.getString("signature"), Base64.NO_WRAP).isNotEmpty())
    }

    @Test
    fun networkFailureIsReportedAsHttp499() {
        // With the server shut down the connection fails. The API reports this through onHttpError
        // with status 499, and the poll waits longer to allow for the connect attempt.
        server.shutdown()
        RegAPIv2(listener).call(rpc("request_registration")) { }

        assertEquals(499, httpErrors.poll(10, SECONDS)!!.statusCode)
    }
}
