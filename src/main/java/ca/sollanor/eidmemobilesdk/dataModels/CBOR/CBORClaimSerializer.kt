/*
 * Writes a CBORClaim as a fixed five-entry map. Null fields become -1, an empty byte string, false
 * or an empty string, so every key is always present.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import androidx.annotation.Keep
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.dataformat.cbor.CBORGenerator

class CBORClaimSerializer @Keep constructor() : JsonSerializer<CBORClaim?>() {
    private fun writeMapHeader(
        gen: JsonGenerator?,
        length: Int
    ) {
        // With a CBORGenerator the map gets a definite-length header, so the count passed must
        // equal the entries written after it. Any other generator opens an ordinary object and
        // ignores the length.
        val cborGenerator = gen as? CBORGenerator
        cborGenerator?.writeStartObject(length) ?: gen?.writeStartObject()
    }

    override fun serialize(
        claim: CBORClaim?,
        gen: JsonGenerator?,
        provider: SerializerProvider?
    ) {
        // The five entries are keys 4, 5, 6, 7 and 10, with isSensitive left out. These keys are
        // text names, unlike the integer claim keys the request serializer writes.
        writeMapHeader(gen, 5)
        gen?.writeNumberField("4", claim?.claimId ?: -1)
        gen?.writeBinaryField("5", claim?.rawValue ?: ByteArray(0))
        gen?.writeBooleanField("6", claim?.isVerified ?: false)
        gen?.writeStringField("7", claim?.label ?: "")
        gen?.writeBinaryField("10", claim?.hash ?: ByteArray(0))
        gen?.writeEndObject()
    }
}
