package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import android.os.Handler
import android.os.Looper
import android.util.Log
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import org.json.JSONException
import org.json.JSONObject

class IdentityTransferService(
    val listener: Listener
): PostRegAPI(listener) {
    interface Listener: EidAPI.EidAPIListener {
        /**
         * Function called with the transfer code the server returned for a transfer request.
         * @param code The transfer code
         */
        fun onTransferCodeReceived(code: String) {}

        /**
         * Function called after the transfer data has been sent to the server.
         * @param stored True if the server reported success, false otherwise
         */
        fun onTransferStored(stored: Boolean) {}

        /**
         * Function called when the server has confirmed that the transfer is complete.
         */
        fun onTransferCompleted() {}

        fun onDocumentsRetrieved() {}
    }

    private var lastTransferTime = System.currentTimeMillis()

    fun requestIdentityTransfer() {
        val client = JSONRPCClient()
        client.enqueueRequest(0, "transfer.request", JSONObject())
        call(client) { responseJson ->
            AppSettings.waitingToSendData = true
            val transferCode = (responseJson[0] as JSONObject).optString("transfer_code")
            listener.onTransferCodeReceived(transferCode)
        }
    }

    @Throws(JSONException::class)
    fun storeIdentityDocuments(data: String) {
        val client = JSONRPCClient()
        val params = JSONObject()
        params.put("payload", data)
        client.enqueueRequest(0, "transfer.store", params)
        call(client) { responseJson ->
            val storeResults = responseJson[0] as JSONObject
            Log.d("IdentityTransferService", "TransferProgress: Stored docs == ${storeResults.get("success")}")
            if (storeResults.get("success") == true) {
                Log.d("IdentityTransferService", "hasStoredTransferDocs = true ")
                listener.onTransferStored(true)
                android.os.Handler(Looper.getMainLooper()).post {
                    PostRegSettings.hasStoredTransferDocs = true
                }
            } else {
                Log.d("IdentityTransferService", "hasStoredTransferDocs = false ")
                listener.onTransferStored(false)
                listener.onRpcError(this,
                    JSONRPCException(
                        code = 0,
                        message = "Failed identity transfer",
                        data = null
                    )
                )
            }
        }
    }

    /**
     * Polls the server every 10 seconds until it is ready to store the transfer data, then passes
     *  the public key it returned to the callback.
     *  Polling stops 10 minutes after the timer was last reset.
     *  @param resetTimer Whether to restart the 10 minute polling period
     */
    fun waitToStoreData(
        resetTimer: Boolean = true,
        callback: (String) -> Unit
    ) {
        if (resetTimer) {
            lastTransferTime = System.currentTimeMillis()
        }
        val client = JSONRPCClient()
        client.enqueueRequest(0, "transfer.check_store", JSONObject())
        call(client) { responseJson ->
            AppSettings.waitingToSendData = true
            val responseObj = responseJson[0] as JSONObject
            if (responseObj.optBoolean("transfer_store_ready")) {
                val pubKey = responseObj.optString("pub_key")
                callback(pubKey)
            } else {
                val handler = android.os.Handler(Looper.getMainLooper())
                handler.postDelayed({
                    // Only continue polling if it's been less than 10 minutes
                    if ((System.currentTimeMillis() - lastTransferTime) < 600000) {
                        waitToStoreData(false, callback)
                    }
                }, 10000)
            }
        }
    }

    /**
     * Tells the server that the identity transfer is complete and notifies the listener on success.
     */
    fun completeTransfer() {
        Log.d("IdentityTransferService", "Completing")

        val client = JSONRPCClient()
        client.enqueueRequest(0, "transfer.complete", JSONObject())

        call(client) { responseJson ->
            val json = responseJson[0] as JSONObject
            Log.d("IdentityTransferService", "Identity Transfer $json")
            if (json.optBoolean("success")) {
                listener.onTransferCompleted()
            } else {
                Log.d("IdentityTransferService", "Identity Transfer Error when completing $json")
            }
        }
    }
}
