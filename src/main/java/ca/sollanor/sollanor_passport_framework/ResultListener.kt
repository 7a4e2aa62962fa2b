/*
 * Callback that receives a ScanResult from a passport scan.
 */
package ca.sollanor.sollanor_passport_framework

interface ResultListener {
    fun onResult(result: ca.sollanor.sollanor_passport_framework.ScanResult)
}
