/*
 * Sends the push token in one "phone.repair_token" JSON-RPC request and reports the reply's
 * "success" flag to the listener as updated or failed.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import org.json.JSONException
import org.json.JSONObject

class PostregUpdateTokenService(val listener: PostregUpdateTokenServiceListener) : PostRegAPI(listener) {

    fun updateToken(token: String) {
        val rpc = JSONRPCClient()
        val jsonRequestObj = JSONObject()
        jsonRequestObj.put("push_token", token)

        rpc.enqueueRequest(0, "phone.repair_token", jsonRequestObj)
        // Only the first response is read, and if it is not a JSONObject the callback returns with
        // no listener call.
        call(rpc) { responses ->
            val obj = responses[0] as? JSONObject ?: return@call
            try {

                val success: Boolean = obj.getBoolean("success")
                if (success) {
                    listener.onTokenUpdated()
                } else {
                    listener.onTokenUpdateFailed()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                // Unlike PostregUnregisterService, a malformed reply is reported as a failure.
                listener.onTokenUpdateFailed()
            }
        }
    }
}
