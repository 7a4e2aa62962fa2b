package ca.sollanor.eidmemobilesdk.eidapis.proofingServices

import android.util.Log
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException

/**
 * Errors are only logged under the "MapsAPI" tag and onAuthRequired does nothing, so implementers only
 * need onKeyReceived.
 */
interface FetchMapsKeyListener : EidAPI.EidAPIListener {
    fun onKeyReceived(key: String)

    override fun onHttpError(service: EidAPI, error: EidAPI.HTTPError) {
        Log.d("MapsAPI", error.message)
    }

    override fun onRpcError(service: EidAPI, error: JSONRPCException) {
        Log.d("MapsAPI", error.message)
    }

    override fun onAuthRequired(rollback: (Runnable) -> Unit) {
    }
}
