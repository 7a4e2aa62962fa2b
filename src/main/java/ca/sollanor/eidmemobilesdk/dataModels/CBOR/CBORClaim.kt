/*
 * Holds one claim's id, raw value, verification flag, label, sensitivity flag and hash, all
 * nullable. CBORClaimSerializer does the writing, so the JsonProperty names matter when reading.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonSerialize

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonSerialize(using = CBORClaimSerializer::class)
class CBORClaim {
    @JsonProperty("4")
    var claimId: Int? = null

    @JsonProperty("5")
    var rawValue: ByteArray? = null

    @JsonProperty("6")
    var isVerified: Boolean? = null

    @JsonProperty("7")
    var label: String? = null

    /**
     * CBORClaimSerializer does not write this field. InPersonRequestSchemaSerializer does, as
     * integer key 9.
     */
    @JsonProperty("9")
    var isSensitive: Boolean? = null

    @JsonProperty("10")
    var hash: ByteArray? = null
}
