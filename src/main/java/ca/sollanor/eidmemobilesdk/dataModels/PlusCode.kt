/*
 * Carries two strings, the compound_code and the global_code, unchanged.
 */
package ca.sollanor.eidmemobilesdk.dataModels

import androidx.annotation.Keep

@Keep
data class PlusCode(
    val compound_code: String,
    val global_code: String
)
