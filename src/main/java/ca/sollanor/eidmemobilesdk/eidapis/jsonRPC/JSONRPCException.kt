package ca.sollanor.eidmemobilesdk.eidapis.jsonRPC

/**
 * A JSON-RPC error object ({code, message, data}) from a response, or one the client makes for a
 * call it could not complete.
 */
class JSONRPCException(val code: Int, override val message: String, val data: Any?) : Exception(message) {
    val errorMessage: String
        get() = message
}
