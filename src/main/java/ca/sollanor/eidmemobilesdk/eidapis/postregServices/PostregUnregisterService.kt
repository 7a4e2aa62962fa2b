/*
 * Sends one "phone.unregister" JSON-RPC request carrying the phone UUID and maps the reply's
 * "success" flag to the listener's unregistered or failed callback.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import android.util.Log
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import org.json.JSONException
import org.json.JSONObject

class PostregUnregisterService(val listener: PostregUnregisterServiceListener) : PostRegAPI(listener) {

    fun unregister(phoneUUID: String) {
        val rpc = JSONRPCClient()
        // Checked after the client is built, so an empty UUID sends nothing and notifies no one.
        if (phoneUUID.isEmpty()) {
            Log.e("UnregisterService", "phoneUUID should not be empty")
            return
        }
        val jsonRequestObj = JSONObject()
        jsonRequestObj.put("phone_uuid", phoneUUID)
        rpc.enqueueRequest(0, "phone.unregister", jsonRequestObj)
        call(rpc) { responses ->
            val obj = responses[0] as? JSONObject ?: return@call
            try {
                val success: Boolean = obj.getBoolean("success")
                if (success) {
                    listener.onUnregistered()
                } else {
                    listener.onUnregisterFailed()
                }
            } catch (e: JSONException) {
                // Like a non-JSONObject first response, a missing or non-boolean "success" ends
                // here without any listener callback.
                e.printStackTrace()
            }
        }
    }
}
