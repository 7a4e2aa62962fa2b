/*
 * Receives a PassportResult when a scan succeeds, or a failure call.
 */
package ca.sollanor.bluinkcardscanframework

import detection.PassportResult

interface CardScanListener {
    fun onCardScanned(data: PassportResult)
    fun onScanFailed()
}
