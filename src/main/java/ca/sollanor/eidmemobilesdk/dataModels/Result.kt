/*
 * Holds one address result; plus_code is the only nullable field, and @Keep guards it from code
 * shrinking.
 */
package ca.sollanor.eidmemobilesdk.dataModels

import androidx.annotation.Keep

@Keep
data class Result(
    val address_components: List<AddressComponent>,
    val formatted_address: String,
    val geometry: Geometry,
    val place_id: String,
    val plus_code: PlusCode?,
    val types: List<String>
)
