/*
 * Holds one address part's long and short names and type tags.
 */
package ca.sollanor.eidmemobilesdk.dataModels

import androidx.annotation.Keep

@Keep
data class AddressComponent(
    val long_name: String,
    val short_name: String,
    val types: List<String>
)
