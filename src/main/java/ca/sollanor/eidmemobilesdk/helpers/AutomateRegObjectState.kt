package ca.sollanor.eidmemobilesdk.helpers

import android.graphics.Bitmap
import detection.PassportResult

/**
 * Test-automation capture, on when the host passes GENERATE_AUTOMATION_OBJECT_CREATION: keeps the
 * card scan results (each with whether it came from card detection) and the selfie of the current
 * registration.
 */
object AutomateRegObjectState {
    private var enabled = false
    private val scanResults = mutableListOf<Pair<PassportResult, Boolean>>()
    private var capturedSelfie: Bitmap? = null

    val isEnabled: Boolean
        get() = enabled

    val cprs: List<Pair<PassportResult, Boolean>>
        get() = scanResults.toList()

    val selfie: Bitmap?
        get() = capturedSelfie

    fun setEnabled(value: Boolean) {
        enabled = value
        scanResults.clear()
        capturedSelfie = null
    }

    fun addCpr(result: PassportResult, detected: Boolean) {
        scanResults.add(result to detected)
    }

    fun setSelfie(bitmap: Bitmap?) {
        capturedSelfie = bitmap
    }
}
