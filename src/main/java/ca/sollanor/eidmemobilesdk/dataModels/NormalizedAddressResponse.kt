/*
 * Pairs a list of Result entries with a single status string.
 */
package ca.sollanor.eidmemobilesdk.dataModels

import androidx.annotation.Keep

@Keep
data class NormalizedAddressResponse(
    val results: List<Result>,
    val status: String
)
