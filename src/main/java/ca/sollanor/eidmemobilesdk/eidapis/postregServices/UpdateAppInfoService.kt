/*
 * Uploads the client info built by Utils.buildClientInfo in one "phone.update_app_info" request,
 * and on success notifies the listener and clears AppSettings.requiresAppInfoUpdate.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import ca.sollanor.eidmemobilesdk.helpers.Utils
import org.json.JSONException
import org.json.JSONObject

class UpdateAppInfoService(val listener: UpdateAppInfoServiceListener) : PostRegAPI(listener) {

    fun updateAppInfo() {
        val rpc = JSONRPCClient()
        val jsonRequestObj = JSONObject()
        jsonRequestObj.put("app_info", Utils.buildClientInfo())

        rpc.enqueueRequest(0, "phone.update_app_info", jsonRequestObj)
        // A non-JSONObject first response returns silently and leaves the flag unchanged.
        call(rpc) { responses ->
            val obj = responses[0] as? JSONObject ?: return@call
            try {
                val success: Boolean = obj.getBoolean("success")
                if (success) {
                    listener.onUpdated()
                    // Cleared after onUpdated, so the listener still sees the old value, while
                    // failures and malformed replies leave it as it was.
                    AppSettings.requiresAppInfoUpdate = false
                } else {
                    listener.onUpdateFailed()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                listener.onUpdateFailed()
            }
        }
    }
}
