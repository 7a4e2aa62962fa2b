/*
 * Holds a requester name and purpose under property names "1" and "2".
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import com.fasterxml.jackson.annotation.JsonProperty

class RequestorInfo {
    @JsonProperty("1")
    var name: String? = null

    @JsonProperty("2")
    var purpose: String? = null
}
