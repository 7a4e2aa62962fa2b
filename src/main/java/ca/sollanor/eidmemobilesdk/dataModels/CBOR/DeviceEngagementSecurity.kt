/*
 * Holds the cipher suite and ephemeral key that DeviceEngagementSecuritySerializer writes as an
 * integer-keyed map embedded in the device engagement.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonSerialize

@JsonSerialize(using = DeviceEngagementSecuritySerializer::class)
class DeviceEngagementSecurity {
    @JsonProperty("1")
    var cipherSuite: Int? = null

    @JsonProperty("-1")
    var ephemeralKey: ByteArray? = null
}
