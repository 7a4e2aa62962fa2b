/*
 * Holds private integer error codes 10, 20 and 21, reachable only within this class.
 */
package ca.sollanor.eidmemobilesdk.dataModels.CBOR

class SessionDataError {
    companion object {
        private const val SESSION_ERROR_10 = 10
        private const val SESSION_ERROR_20 = 20
        private const val SESSION_ERROR_21 = 21
    }
}
