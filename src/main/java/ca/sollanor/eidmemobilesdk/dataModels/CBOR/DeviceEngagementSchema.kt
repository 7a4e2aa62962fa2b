/*
 * Carries the inputs that DeviceEngagementSchemaSerializer lays out as a nested CBOR device
 * engagement array.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

import com.fasterxml.jackson.databind.annotation.JsonSerialize

@JsonSerialize(using = DeviceEngagementSchemaSerializer::class)
class DeviceEngagementSchema {
    var documentType: String? = null
    var deviceKey: ByteArray? = null
    var deviceRetrievalInfo: ByteArray? = null
    var version: String? = null
}
