/*
 * Polls the "transfer.data" RPC while a pre-registered identity transfer is in progress, and
 * passes the returned object to the listener when it reports success. On failure it posts another
 * poll to the main thread 10 seconds later. The retries continue until 10 minutes have passed
 * since the poll that last set lastPollTime.
 */
package ca.sollanor.eidmemobilesdk.eidapis.proofingServices

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import org.json.JSONObject

class IdentityTransferService(val listener: IdentityTransferServiceListener) :
    ProofingAPIv2(listener) {

    /**
     * Epoch milliseconds of the first poll in a series. Retries pass updateLastPollTime=false, so
     * the 10-minute window counts from this poll.
     */
    private var lastPollTime: Long = 0

    fun pollDocuments(context: Context, updateLastPollTime: Boolean = true) {
        // Both flags must be set. The check runs again on every retry, so clearing either flag
        // stops the retry chain.
        if (!AppSettings.transferringIdentity || !AppSettings.preRegisteredIdentityTransfer) {
            return
        }

        if (updateLastPollTime) {
            lastPollTime = System.currentTimeMillis()
        }

        Log.d("IdentityTransferService", "Polling retrieve docs")

        val req = JSONRPCClient()
        val params = JSONObject()
        req.enqueueRequest(0, "transfer.data", params)

        call(req) { responseJson ->
            val response = responseJson[0] as JSONObject
            if (!response.optBoolean("success")) {
                // Retry every 10 seconds for up to 10 minutes after the first poll
                Handler(Looper.getMainLooper())
                    .postDelayed(
                        {
                            // Example: the first poll is at t=0 and a failure arrives at t=595 s.
                            // The check then runs at t=605 s, which exceeds 600000 ms, so polling
                            // stops.
                            if (System.currentTimeMillis() - lastPollTime < 10 * 60 * 1000)
                                pollDocuments(context, false)
                        },
                        10_000,
                    )
            } else {
                Log.d(
                    "IdentityTransferService",
                    "TransferProgress: Data.store returned ${response.toString(4)}",
                )
                listener.onDataStored(response, context)
            }
        }
    }

    companion object
}
