/*
 * Models an in-person response: a payload under key 1, certificate and signature bytes, and a
 * document type with a fixed default. InPersonResponseSchemaSerializer does the writing.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonSerialize

@JsonSerialize(using = InPersonResponseSchemaSerializer::class)
class InPersonResponseSchema {
    // Base Keys
    @JsonProperty("1")
    var payload: ByteArray? = null

    @JsonProperty("certificate")
    var certificate: ByteArray? = null

    @JsonProperty("signature")
    var signature: ByteArray? = null

    @JsonProperty("docType")
    var docType: String = "ca.sollanor.eidme"
}
