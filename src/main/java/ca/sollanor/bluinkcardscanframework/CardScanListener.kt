package ca.sollanor.bluinkcardscanframework

import model.PassportResult

/**
 * Receives either a scanned result or a failure with no details.
 */
interface CardScanListener {
    fun onCardScanned(data: PassportResult)
    fun onScanFailed()
}
