/*
 * Callback interface that hands a scan's outcome, which may be null, to its callers.
 */
package ca.sollanor.bluinkcardscanframework

interface ScanCallback {
    fun onResult(result: ScanResult?)
}
