/*
 * Wraps a RequestorInfo under property "3", created non-null by default.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import com.fasterxml.jackson.annotation.JsonProperty

class RPInfo {
    @JsonProperty("3")
    var requestorInfo: RequestorInfo = RequestorInfo()
}
