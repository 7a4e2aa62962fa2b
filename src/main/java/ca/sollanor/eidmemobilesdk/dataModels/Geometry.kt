/*
 * Groups a location, its location type and a viewport; @Keep guards it from shrinking.
 */
package ca.sollanor.eidmemobilesdk.dataModels

import androidx.annotation.Keep

@Keep
data class Geometry(
    val location: Location,
    val location_type: String,
    val viewport: ca.sollanor.eidmemobilesdk.dataModels.Viewport
)
