/*
 * Checks that a SessionDataSchema holding a reader key and data survives CBORCoding's encode and
 * decode unchanged, and that the encoded bytes start with a CBOR map header.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionDataSchemaTest {
    @Test
    fun sessionDataRoundTripsThroughCbor() {
        val sent = SessionDataSchema().apply {
            readerKey = byteArrayOf(1, 2, 3)
            data = "encrypted".toByteArray()
        }
        val bytes = CBORCoding.encode(sent)!!
        // a two-entry map keyed by the mDL names
        assertEquals(0xA2, bytes[0].toInt() and 0xFF)
        val received = CBORCoding.decode(bytes, SessionDataSchema::class.java)!!
        assertArrayEquals(sent.readerKey, received.readerKey)
        assertArrayEquals(sent.data, received.data)
    }
}
