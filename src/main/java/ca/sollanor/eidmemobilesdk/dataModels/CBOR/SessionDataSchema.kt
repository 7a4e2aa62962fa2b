/*
 * Carries reader key and data bytes under the text keys eReaderKey and data. Unknown keys are
 * ignored when decoding, and SessionDataSchemaSerializer handles writing.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonSerialize

@JsonSerialize(using = SessionDataSchemaSerializer::class)
@JsonIgnoreProperties(ignoreUnknown = true)
class SessionDataSchema {
    @JsonProperty("eReaderKey")
    var readerKey: ByteArray? = null

    @JsonProperty("data")
    var data: ByteArray? = null
}
