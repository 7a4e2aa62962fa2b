/*
 * Models an in-person request: requested claims, relying-party info, a challenge and a document
 * type with a fixed default. Unknown keys are ignored when decoding.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonSerialize

@JsonSerialize(using = InPersonRequestSchemaSerializer::class)
@JsonIgnoreProperties(ignoreUnknown = true)
class InPersonRequestSchema {
    /**
     * The serializer writes only claimId and isSensitive from each claim.
     */
    @JsonProperty("1")
    var claims: Array<CBORClaim>? = null

    @JsonProperty("2")
    var rpInfo: RPInfo? = RPInfo()

    @JsonProperty("challenge")
    var challenge: ByteArray? = null

    @JsonProperty("docType")
    var docType: String = "ca.sollanor.eidme"
}
