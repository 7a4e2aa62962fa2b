package ca.sollanor.eidmemobilesdk.dataModels

import androidx.annotation.Keep

@Keep
data class Viewport(
    val northeast: Northeast,
    val southwest: Northeast
)
