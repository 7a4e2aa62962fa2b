/*
 * Writes DeviceEngagementSecurity as a two-entry CBOR map; DeviceEngagementSchemaSerializer
 * reaches it through CBORCoding.encode.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import androidx.annotation.Keep
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.dataformat.cbor.CBORGenerator

class DeviceEngagementSecuritySerializer @Keep constructor() : JsonSerializer<DeviceEngagementSecurity?>() {
    private fun writeMapHeader(
        gen: JsonGenerator?,
        length: Int
    ) {
        // Only a CBORGenerator gets the definite length, and the 2 passed in must match the two
        // key-value pairs written below.
        val cborGenerator = gen as? CBORGenerator
        cborGenerator?.writeStartObject(length) ?: gen?.writeStartObject()
    }

    override fun serialize(
        security: DeviceEngagementSecurity?,
        gen: JsonGenerator?,
        provider: SerializerProvider?
    ) {
        // Keys 1 and -1 are written as integer field ids, so the map is keyed by integers.
        writeMapHeader(gen, 2)
        gen?.writeFieldId(1L)
        // A null cipher suite falls back to 4, the same value DeviceEngagementSchemaSerializer
        // always sets before encoding.
        gen?.writeNumber(security?.cipherSuite ?: 4)
        gen?.writeFieldId(-1L)
        gen?.writeBinary(security?.ephemeralKey)
        gen?.writeEndObject()
    }
}
