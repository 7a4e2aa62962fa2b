/*
 * Calls the "geo.link" RPC with empty parameters and passes the "apikey" field of the first
 * response object to the listener's onKeyReceived.
 */
package ca.sollanor.eidmemobilesdk.eidapis.proofingServices

import android.util.Log
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import org.json.JSONObject

class FetchMapsKeyService(val listener: FetchMapsKeyListener) : ProofingAPIv2(listener) {
    fun fetchKey() {
        val req = JSONRPCClient()
        var reqParams = JSONObject()
        req.enqueueRequest(0, "geo.link", reqParams)

        call(req) { responseJson ->
            val response = responseJson[0] as JSONObject
            Log.d("MapsAPI", "Got key $response")
            // An absent "apikey" gives an empty string, which is still passed on.
            this.listener.onKeyReceived(response.optString("apikey"))
        }
    }

    companion object
}
