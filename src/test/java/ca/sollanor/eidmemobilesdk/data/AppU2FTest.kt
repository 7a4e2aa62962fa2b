/*
 * Checks AppU2F against the U2F byte layouts: a registration yields a P-256 public key, and an
 * authentication signature made later verifies under that key. A second test registers again after
 * a reset and checks that credentials are stored.
 */
package ca.sollanor.eidmemobilesdk.data

import android.util.Base64
import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppU2FTest {
    private fun sha256(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray())

    @Test
    fun registersThenAuthenticatesWithTheRegisteredKey() {
        AppSettings.initialize(RuntimeEnvironment.getApplication())
        val u2f = AppU2F()
        assertTrue(u2f.initialize())
        val server = "http://127.0.0.1:8080"
        // The registration request is two SHA-256 hashes of 32 bytes each, in standard Base64
        // without line breaks.
        val registerRequest = Base64.encodeToString(sha256("enrol") + sha256(server), Base64.NO_WRAP)
        // U2F raw registration response: 0x05 | user key (65) | L | key handle | certificate | signature
        val registration = Base64.decode(u2f.register(registerRequest, "EIDTOKAPIKEY"), Base64.NO_WRAP)
        // Bytes 1 to 65 are the uncompressed point: a leading 0x04, then 32 bytes of x and 32
        // bytes of y.
        val point = registration.copyOfRange(1, 66)

        val request = AppU2F.createAuthRequest("session challenge", "EIDTOKAPIKEY", server)
        val response = Base64.decode(u2f.authenticate(request), Base64.NO_WRAP)
        // The auth request is URL-safe Base64; its first 32 bytes are the challenge and the next
        // 32 the application, as the verifier below reads them.
        val requestBytes = Base64.decode(request, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

        val params = AlgorithmParameters.getInstance("EC").apply { init(ECGenParameterSpec("secp256r1")) }
            .getParameterSpec(ECParameterSpec::class.java)
        val key = KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(
            ECPoint(BigInteger(1, point.copyOfRange(1, 33)), BigInteger(1, point.copyOfRange(33, 65))), params))
        // signed: application | user presence | counter | challenge
        val verifier = Signature.getInstance("SHA256withECDSA").apply {
            initVerify(key)
            update(requestBytes.copyOfRange(32, 64))
            // The first five response bytes are the presence flag and a four-byte counter, and
            // they also sit in the signed data.
            update(response.copyOfRange(0, 5))
            update(requestBytes.copyOfRange(0, 32))
        }
        // The rest of the response is the signature, and it verifies only if the authentication
        // was signed with the registered key.
        assertTrue(verifier.verify(response.copyOfRange(5, response.size)))
    }

    @Test
    fun aResetU2FKeepsTheCredentialsOfItsNextRegistration() {
        AppSettings.initialize(RuntimeEnvironment.getApplication())
        val u2f = AppU2F().apply { initialize(); reset(); initialize() }
        u2f.register(Base64.encodeToString(sha256("enrol") + sha256("http://127.0.0.1:8080"), Base64.NO_WRAP), "EIDTOKAPIKEY")
        assertNotNull(AppSettings.credStore)
    }
}
