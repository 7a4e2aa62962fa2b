/*
 * Writes an InPersonRequestSchema as a four-entry CBOR map. It mixes text keys (docType,
 * challenge) with integer keys (1 for claims, 2 for relying-party info). The requester's name and
 * purpose sit two maps deep, under key 2 and then key 3. Definite-length headers mean every count
 * passed must equal the entries written.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import androidx.annotation.Keep
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.dataformat.cbor.CBORGenerator

class InPersonRequestSchemaSerializer @Keep constructor() :
    JsonSerializer<InPersonRequestSchema?>() {
    private fun writeContainerStart(
        gen: JsonGenerator?,
        length: Int
    ) {
        val cborGenerator: CBORGenerator? = gen as? CBORGenerator
        cborGenerator?.writeStartArray(length) ?: gen?.writeStartArray()
    }

    private fun writeMapHeader(
        gen: JsonGenerator?,
        length: Int
    ) {
        val cborGenerator = gen as? CBORGenerator
        cborGenerator?.writeStartObject(length) ?: gen?.writeStartObject()
    }

    override fun serialize(
        schema: InPersonRequestSchema?,
        gen: JsonGenerator?,
        provider: SerializerProvider?
    ) {
        writeMapHeader(gen, 4)
        gen?.writeStringField("docType", schema?.docType)
        gen?.writeFieldId(1L)

        // Null claims give a length of 0 and an empty array, so key 1 is still present. For
        // example, three claims give an array header of 3 followed by three two-entry maps.
        val length = schema?.claims?.count() ?: 0
        writeContainerStart(gen, length)
        schema?.claims?.forEach {
            writeMapHeader(gen, 2)  // mapping for the Item
            gen?.writeFieldId(4L) // claimID
            // A missing claim id is written as -1, and a null isSensitive becomes false.
            gen?.writeNumber(it.claimId ?: -1)
            gen?.writeFieldId(9L)
            gen?.writeBoolean(
                it.isSensitive == true
            )
            gen?.writeEndObject()
        }

        gen?.writeEndArray()

        gen?.writeFieldId(2L)
        writeMapHeader(gen, 1)
        gen?.writeFieldId(3L)
        writeMapHeader(gen, 2)
        gen?.writeFieldId(1L)
        gen?.writeString(schema?.rpInfo?.requestorInfo?.name)
        gen?.writeFieldId(2L)
        gen?.writeString(schema?.rpInfo?.requestorInfo?.purpose)
        gen?.writeEndObject()
        gen?.writeEndObject()

        gen?.writeBinaryField("challenge", schema?.challenge)

        gen?.writeEndObject()
    }
}
