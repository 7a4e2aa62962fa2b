/*
 * Holds one latitude and one longitude, both stored as Double values.
 */
package ca.sollanor.eidmemobilesdk.dataModels

import androidx.annotation.Keep

@Keep
data class Northeast(
    val lat: Double,
    val lng: Double
)
