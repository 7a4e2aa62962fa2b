package ca.sollanor.sollanor_image_understanding.Native

import ca.sollanor.eidmemobilesdk.dataModels.CBOR.CBORCoding
import ca.sollanor.eidmemobilesdk.dataModels.CBOR.SessionDataSchema
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.cbor.CBORFactory
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MdlSessionTest {
    private fun engagement(ephemeral: ByteArray) =
        sollanorImageProcessing.createDeviceEngagement(ephemeral, ephemeral.size.toLong(), ByteArray(16), 16)

    /** SKDevice as one party derives it from its own key and the other's COSE key (engagement item 1.1). */
    private fun skDevice(own: ByteArray, other: ByteArray, transcript: ByteArray): ByteArray {
        val coseKey = ObjectMapper(CBORFactory()).readTree(engagement(other)).get("1").get(1).binaryValue()
        val establishment = CBORCoding.encode(SessionDataSchema().apply { readerKey = coseKey; data = ByteArray(0) })!!
        val point = sollanorImageProcessing.pubKeyFromSessionEstablishment(establishment, establishment.size.toLong())
        val secret = sollanorImageProcessing.sharedSecret(own, own.size.toLong(), "SECP256R1", point, point.size.toLong(), "SECP256R1")
        return sollanorImageProcessing.deriveKey(secret, secret.size.toLong(), transcript, transcript.size.toLong(), "SKDevice")
    }

    @Test
    fun sessionDataFromTheDeviceDecryptsAtTheReader() {
        val device = sollanorImageProcessing.createEphemeralECKey("SECP256R1")
        val reader = sollanorImageProcessing.createEphemeralECKey("SECP256R1")
        val deviceEngagement = engagement(device)
        val transcript = sollanorImageProcessing.createSessionTranscriptBytes(deviceEngagement, deviceEngagement.size.toLong())
        val response = "DeviceResponse".toByteArray()

        val deviceKey = skDevice(device, reader, transcript)
        val sent = sollanorImageProcessing.createSessionData(deviceKey, deviceKey.size.toLong(), response, response.size.toLong(), 1)
        val readerKey = skDevice(reader, device, transcript)
        assertArrayEquals(response, sollanorImageProcessing.decryptSessionData(readerKey, readerKey.size.toLong(), sent, sent.size.toLong(), 1))
    }
}
