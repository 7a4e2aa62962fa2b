/*
 * Writes a SessionDataSchema as a two-entry CBOR map with text keys eReaderKey and data, passing
 * each field to the generator without defaults.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import androidx.annotation.Keep
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.dataformat.cbor.CBORGenerator

class SessionDataSchemaSerializer @Keep constructor() : JsonSerializer<SessionDataSchema>() {
    private fun writeMapHeader(gen: JsonGenerator?, length: Int) {
        val cborGenerator = gen as? CBORGenerator
        cborGenerator?.writeStartObject(length) ?: gen?.writeStartObject()
    }

    override fun serialize(
        schema: SessionDataSchema?,
        gen: JsonGenerator?,
        provider: SerializerProvider?
    ) {
        // Only a CBORGenerator writes the count of 2, which must equal the two binary fields
        // below; other generators open an ordinary object.
        writeMapHeader(gen, 2)

        gen?.writeBinaryField("eReaderKey", schema?.readerKey)
        gen?.writeBinaryField("data", schema?.data)

        gen?.writeEndObject()
    }
}
