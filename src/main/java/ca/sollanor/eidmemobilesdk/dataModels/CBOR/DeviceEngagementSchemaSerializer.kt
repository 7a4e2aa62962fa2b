/*
 * Builds a device engagement as a four-element CBOR array: document type, an engagement package, a
 * retrieval-methods list and a one-element version array. The security map is encoded separately
 * through CBORCoding and embedded as a tagged byte string. Every container uses a definite length,
 * so each count must match the items written before its end call.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import androidx.annotation.Keep
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.dataformat.cbor.CBORGenerator

class DeviceEngagementSchemaSerializer @Keep constructor() : JsonSerializer<DeviceEngagementSchema?>() {

    private fun writeContainerStart(gen: JsonGenerator?, length: Int) {
        val cborGenerator = gen as? CBORGenerator
        cborGenerator?.writeStartArray(length) ?: gen?.writeStartArray()
    }

    private fun writeMapHeader(gen: JsonGenerator?, length: Int) {
        val cborGenerator = gen as? CBORGenerator
        cborGenerator?.writeStartObject(length) ?: gen?.writeStartObject()
    }

    /**
     * Only a CBORGenerator can carry a tag; with any other generator no tag is written.
     */
    private fun writeTag(gen: JsonGenerator?, tag: Int) {
        val cborGenerator = gen as? CBORGenerator
        cborGenerator?.writeTag(tag)
    }

    override fun serialize(
        schema: DeviceEngagementSchema?,
        gen: JsonGenerator?,
        provider: SerializerProvider?
    ) {
        // engagement object
        writeContainerStart(gen, 4)

        // documentType
        gen?.writeString(schema?.documentType)

        // engagementPackage array
        writeContainerStart(gen, 2)

        // version
        gen?.writeNumber(1)

        // security
        // security is tagged
        writeTag(gen, 24)

        // create the map serializable obj
        val map = DeviceEngagementSecurity()
        map.cipherSuite = 4
        map.ephemeralKey = schema?.deviceKey

        // This goes through DeviceEngagementSecuritySerializer by way of its class annotation. If
        // encoding fails, secmap is null.
        val secmap = CBORCoding.encode(map)
        // Tag 24, written just before, marks this byte string as an encoded CBOR item, so the
        // security map stays as nested bytes.
        gen?.writeBinary(secmap)

        // Closes the two-element engagement package of version and tagged security.
        gen?.writeEndArray()

        // deviceRetrievalMethods array
        writeContainerStart(gen, 1)

        // retrievalMethod array
        writeContainerStart(gen, 3)

        // transport type (Always 2)
        gen?.writeNumber(2)

        // version (Always 1)
        gen?.writeNumber(1)

        // options
        writeMapHeader(gen, 2)

        // option 0 (True)
        gen?.writeFieldId(0L)
        gen?.writeBoolean(true)

        // option 10: device retrieval info
        gen?.writeFieldId(10L)
        gen?.writeBinary(schema?.deviceRetrievalInfo)

        gen?.writeEndObject()
        // Closes the three-element retrieval method; the next call closes the one-element methods
        // list around it.
        gen?.writeEndArray()
        gen?.writeEndArray()

        // array holding the version string
        writeContainerStart(gen, 1)
        gen?.writeString(schema?.version)
        gen?.writeEndArray()

        gen?.writeEndArray()
    }
}
