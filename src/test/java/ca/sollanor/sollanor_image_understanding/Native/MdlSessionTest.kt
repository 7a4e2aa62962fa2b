/*
 * Exercises mDL session encryption through the native helpers. Two ephemeral SECP256R1 keys derive
 * matching session keys from a shared transcript. A reader's encrypted request passes through
 * MDLRequestHelper into an active transaction and comes back as an encrypted response. The private
 * helpers rebuild each side's steps: engagement() makes a device engagement, coseKey() pulls a
 * party's COSE key out of it, establishment() wraps a key and data as CBOR, and sessionKey() runs
 * ECDH and key derivation under a label.
 */
package ca.sollanor.sollanor_image_understanding.Native

import android.os.Looper
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.await
import ca.sollanor.eidmemobilesdk.data.realm.mdlRealm.MDLRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.CBOR.CBORCoding
import ca.sollanor.eidmemobilesdk.dataModels.CBOR.SessionDataSchema
import ca.sollanor.eidmemobilesdk.fragments.digitalWallet.WalletRootFragment
import ca.sollanor.eidmemobilesdk.helpers.MDLRequestHelper
import ca.sollanor.eidmemobilesdk.viewModels.ActiveRequestViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.cbor.CBORFactory
import com.google.protobuf.ByteString
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MdlSessionTest {
    /**
     * Jackson's CBOR mapper reads and writes the mDL structures as trees.
     */
    private val cbor = ObjectMapper(CBORFactory())

    private fun engagement(ephemeral: ByteArray) =
        sollanorImageProcessing.createDeviceEngagement(ephemeral, ephemeral.size.toLong(), ByteArray(16), 16)

    /** The COSE key of a party's ephemeral key (engagement item 1.1). */
    private fun coseKey(ephemeral: ByteArray) = cbor.readTree(engagement(ephemeral)).get("1").get(1).binaryValue()

    /**
     * Encodes a reader key and a data payload with SessionDataSchema. Empty data is used when only
     * the key is needed.
     */
    private fun establishment(readerKey: ByteArray, data: ByteArray) =
        CBORCoding.encode(SessionDataSchema().apply { this.readerKey = readerKey; this.data = data })!!

    /** A session key as one party derives it from its own key and the other's COSE key. */
    private fun sessionKey(own: ByteArray, other: ByteArray, transcript: ByteArray, label: String = "SKDevice"): ByteArray {
        // The other party's key goes through an establishment, so its point is read back the way a
        // received message would be parsed.
        val establishment = establishment(coseKey(other), ByteArray(0))
        val point = sollanorImageProcessing.pubKeyFromSessionEstablishment(establishment, establishment.size.toLong())
        // ECDH of the own private key with the other party's point, both on SECP256R1. Swapping
        // the two keys gives the same secret, which is why both sides derive equal keys.
        val secret = sollanorImageProcessing.sharedSecret(own, own.size.toLong(), "SECP256R1", point, point.size.toLong(), "SECP256R1")
        // The label selects the direction: SKDevice for data the device sends, SKReader for data
        // the reader sends.
        return sollanorImageProcessing.deriveKey(secret, secret.size.toLong(), transcript, transcript.size.toLong(), label)
    }

    @Test
    fun sessionDataFromTheDeviceDecryptsAtTheReader() {
        val device = sollanorImageProcessing.createEphemeralECKey("SECP256R1")
        val reader = sollanorImageProcessing.createEphemeralECKey("SECP256R1")
        val deviceEngagement = engagement(device)
        val transcript = sollanorImageProcessing.createSessionTranscriptBytes(deviceEngagement, deviceEngagement.size.toLong())
        val response = "DeviceResponse".toByteArray()

        // Device and reader each derive SKDevice from their own key and the other's. Both keys
        // match only if the transcript is identical on both sides.
        val deviceKey = sessionKey(device, reader, transcript)
        // The last argument, 1, is the message counter, and decryption must be given the same
        // value.
        val sent = sollanorImageProcessing.createSessionData(deviceKey, deviceKey.size.toLong(), response, response.size.toLong(), 1)
        val readerKey = sessionKey(reader, device, transcript)
        assertArrayEquals(response, sollanorImageProcessing.decryptSessionData(readerKey, readerKey.size.toLong(), sent, sent.size.toLong(), 1))
    }

    @Test
    fun readerRequestIsAnsweredWithTheApprovedClaims() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        AppSettings.initialize(activity)
        PostRegSettings.init(activity)
        NativeCrypto.generateKeyPair("identity", 2, 256)
        AppSettings.identityKeyHandle = "identity"
        // The certificate is read from AndroidKeyStore, so generateKeyPair must have placed the
        // identity key there under that alias.
        val certificate = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.getCertificate("identity").encoded
        val keyData = ByteArray(64) { it.toByte() }
        val pem = "-----BEGIN CERTIFICATE-----\n" + Base64.encodeToString(certificate, Base64.NO_WRAP) + "\n-----END CERTIFICATE-----"
        // keyData is stored with the certificate and is the same array later given to
        // createMDLResponse.
        PostRegSettings.saveCertificate(pem.toByteArray(), keyData, "")
        MDLRealmManager.realm = null // set up without mDL data

        // The phone's engagement as the QR screen stores it in the wallet
        val device = sollanorImageProcessing.createEphemeralECKey("SECP256R1")
        val deviceEngagement = engagement(device)
        // The wallet keeps the nonce, ephemeral key and engagement that handleCBORRequest is given
        // along with the request.
        val wallet = WalletRootFragment().apply { storeNonce(ByteArray(16)); storeEphemeralKey(device); storeDeviceEngagement(deviceEngagement) }

        // The reader's request, encrypted under SKReader with the reader's IV (identifier 0, counter 1)
        val reader = sollanorImageProcessing.createEphemeralECKey("SECP256R1")
        val bare = establishment(coseKey(reader), ByteArray(0))
        val tagged = sollanorImageProcessing.semanticTaggedPubKeyFromSessionEstablishment(bare, bare.size.toLong())
        // The transcript is built from the device engagement and the reader's tagged key with no
        // handover, matching what the helper must compute to decrypt.
        val handover = sollanorImageProcessing.createSessionTranscript(deviceEngagement, deviceEngagement.size.toLong(), tagged, tagged.size.toLong(), null, 0)
        val transcript = sollanorImageProcessing.createSessionTranscriptBytes(handover, handover.size.toLong())
        // Asks for family_name and given_name in the org.iso.18013.5.1 namespace, both with
        // intent-to-retain false.
        val items = cbor.writeValueAsBytes(mapOf("docType" to "org.iso.18013.5.1.mDL",
            "nameSpaces" to mapOf("org.iso.18013.5.1" to mapOf("family_name" to false, "given_name" to false))))
        // items is nested as CBOR bytes inside the request map.
        val request = cbor.writeValueAsBytes(mapOf("version" to "1.0", "docRequests" to listOf(mapOf("itemsRequest" to items))))
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(sessionKey(reader, device, transcript, "SKReader"), "AES"),
            GCMParameterSpec(128, ByteArray(12).also { it[11] = 1 }))
        // The ciphertext travels as the data field of the establishment, next to the reader's COSE
        // key.
        MDLRequestHelper.handleCBORRequest(activity, establishment(coseKey(reader), cipher.doFinal(request)), wallet)
        // Idling runs posted work so that the active transaction is set before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val transaction = ViewModelProvider(activity)[ActiveRequestViewModel::class.java].transaction.value!!
        val requested = transaction.requestedClaims!!.claims.claimsList.map { it.type }
        // The requested types come back in the order the request listed them.
        assertEquals(listOf(Eidme.Claim.Type.FAMILY_NAME, Eidme.Claim.Type.GIVEN_NAME), requested)

        // Approved: the response goes back as SessionData under SKDevice
        val values = mapOf(Eidme.Claim.Type.FAMILY_NAME to "Doe", Eidme.Claim.Type.GIVEN_NAME to "Jane")
        val claims = Eidme.Claims.newBuilder().addAllClaims(requested.map {
            Eidme.Claim.newBuilder().setType(it).setValue(ByteString.copyFromUtf8(values[it])).build() }).build()
        // The true flag marks approval. The returned bytes are SessionData under SKDevice,
        // decrypted below with counter 1.
        val sent = await<ByteArray> { MDLRequestHelper.createMDLResponse(activity, keyData, claims, true, it, true) }
        val readerKey = sessionKey(reader, device, transcript)
        val response = cbor.readTree(sollanorImageProcessing.decryptSessionData(readerKey, readerKey.size.toLong(), sent, sent.size.toLong(), 1))
        // nameSpaces is itself CBOR inside a byte string, so it is parsed a second time.
        val nameSpaces = cbor.readTree(response["documents"][0]["deviceSigned"]["nameSpaces"].binaryValue())["org.iso.18013.5.1"]
        assertEquals("Doe", nameSpaces["family_name"].asText())
        assertEquals("Jane", nameSpaces["given_name"].asText())

        // Denied (the request screen passes no claims): the denial goes back, with no document
        val denial = cbor.readTree(await<ByteArray> { MDLRequestHelper.createMDLResponse(activity, keyData, Eidme.Claims.getDefaultInstance(), false, it, true) })
        assertTrue(denial.has("documentErrors") && !denial.has("documents"))
    }
}
