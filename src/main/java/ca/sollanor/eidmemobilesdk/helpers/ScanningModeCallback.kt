/*
 * Turns a PII group lookup result into a scanning mode code and passes it to the wrapped callback.
 */
package ca.sollanor.eidmemobilesdk.helpers

import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup

internal class ScanningModeCallback(
    private val callback: (Int) -> Unit,
    private val scanningTypeSpecificCard: Int,
    private val scanningTypeIdentifyCard: Int
) : (PIIGroup?) -> Unit {

    override fun invoke(oResult: PIIGroup?) {
        notifyScanningMode(oResult)
    }

    private fun notifyScanningMode(oResult: PIIGroup?) {
        // A found group selects the specific-card value, and null selects the identify-card value.
        if (oResult != null) {
            callback(scanningTypeSpecificCard)
        } else {
            callback(scanningTypeIdentifyCard)
        }
    }
}
