/*
 * Fetches details for one UUID through "rp.get_details" and passes the returned JSON objects to
 * the listener.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import org.json.JSONObject

class RequestorInfoService(val listener: PostregRequestorServiceListener) : PostRegAPI(listener) {

    fun fetchDetails(uuid: String) {
        val rpc = JSONRPCClient()
        val jsonRequestObj = JSONObject()
        jsonRequestObj.put("rp_uuid", uuid)
        rpc.enqueueRequest(0, "rp.get_details", jsonRequestObj)
        call(rpc) { responses ->
            for (obj in responses) {
                // Each JSONObject response gets its own callback, so there may be none or several,
                // and no success flag is checked.
                if (obj is JSONObject)
                    listener.onRequestorInfo(uuid, obj)
            }
        }
    }
}
