/*
 * Writes an InPersonResponseSchema as a four-entry CBOR map, with text keys docType, certificate
 * and signature plus integer key 1 for the payload.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import androidx.annotation.Keep
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.dataformat.cbor.CBORGenerator

class InPersonResponseSchemaSerializer @Keep constructor() :
    JsonSerializer<InPersonResponseSchema?>() {
    private fun writeMapHeader(
        gen: JsonGenerator?,
        length: Int
    ) {
        val cborGenerator = gen as? CBORGenerator
        cborGenerator?.writeStartObject(length) ?: gen?.writeStartObject()
    }

    override fun serialize(
        schema: InPersonResponseSchema?,
        gen: JsonGenerator?,
        provider: SerializerProvider?
    ) {
        writeMapHeader(gen, 4)
        gen?.writeStringField("docType", schema?.docType)
        // This key is an integer id, so it differs in type from the other three text keys.
        gen?.writeFieldId(1L)
        // A null payload becomes an empty byte string; certificate and signature get no such
        // default.
        gen?.writeBinary(schema?.payload ?: ByteArray(0))
        gen?.writeBinaryField("certificate", schema?.certificate)
        gen?.writeBinaryField("signature", schema?.signature)
        gen?.writeEndObject()
    }
}
