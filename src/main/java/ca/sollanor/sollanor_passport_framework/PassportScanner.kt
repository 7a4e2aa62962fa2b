/*
 * Wraps a passport detector: each scan makes a new detector, runs it on one frame and converts the
 * detector's result into a ScanResult for the callback.
 */
package ca.sollanor.sollanor_passport_framework

import detection.PassportDetector
import org.json.JSONException

class PassportScanner {
    private var debug: Boolean = false
    @Throws(JSONException::class)
    fun scan(
        imageBytes: ByteArray,
        width: Int,
        height: Int,
        stride: Int,
        orientation: Int,
        callback: (ca.sollanor.sollanor_passport_framework.ScanResult)->Unit
    ) {
        // A new detector of type passport is built for every frame scanned.
        PassportDetector("passport").detect(imageBytes, width, height, stride, orientation) { result ->
            val r = ScanResult()
            r.success = result.success()
            r.fields = result.fields()
            r.image = result.image()

            callback(r)
        }
    }

    public fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    companion object
}
