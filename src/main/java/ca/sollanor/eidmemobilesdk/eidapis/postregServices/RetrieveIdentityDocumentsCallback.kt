/*
 * Handles a JSON-RPC reply for an IdentityTransferService, sending success to onDocumentsRetrieved
 * and any other result to onRpcError with code 0.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import org.json.JSONObject

private class RetrieveIdentityDocumentsCallback(
    private val service: IdentityTransferService
): (ArrayList<Any>) -> Unit {
    override fun invoke(responseJson: ArrayList<Any>) {
        val responseObj = responseJson[0] as JSONObject
        // Only a Boolean true passes. A missing success key makes get throw JSONException.
        if (responseObj.get("success") == true) {
            service.listener.onDocumentsRetrieved()
        } else {
            service.listener.onRpcError(service,
                JSONRPCException(
                    code = 0,
                    message = "Failed identity transfer",
                    data = null
                )
            )
        }
    }
}
