/*
 * A function object that logs the first response object of a completed identity transfer, then
 * logs one of two messages chosen by that object's "success" flag.
 */
package ca.sollanor.eidmemobilesdk.eidapis.proofingServices

import android.util.Log
import org.json.JSONObject

object IdentityTransferCompleteCallback : (ArrayList<Any>) -> Unit {
    override fun invoke(responseJson: ArrayList<Any>) {
        val response = responseJson[0] as JSONObject
        Log.d("IdentityTransferService", "Identity Transfer $response")
        Log.d(
            "IdentityTransferService",
            if (response.optBoolean("success"))
                "TransferProgress: What are we doing here"
            else "Identity Transfer Error when completing $response",
        )
    }
}
