/*
 * Receives Firebase Cloud Messaging data messages and hands each one, on the main thread, to a
 * view model owned by the current EidMeActivity, picked by the message's "method" value. Transfer
 * signals carry no payload; every other method needs an encrypted payload, which NativeCrypto
 * decrypts into either a transfer public key or a claims request that becomes the active
 * Transaction. The companion object also keeps the device's messaging token in sync with the
 * server: fetch the token, compare it with PostRegSettings, then upload it. It also polls for
 * pending online requests through an OnlineRequestService whose listener reports results and
 * errors through caller callbacks. Every server-facing helper returns early when
 * AppSettings.disableTransactions is set.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.EidMeActivity
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI.HTTPError
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.OnlineRequestService
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.PostregRequestServiceListener
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.PostregUpdateTokenService
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.PostregUpdateTokenServiceListener
import ca.sollanor.eidmemobilesdk.viewModels.ActiveRequestViewModel
import ca.sollanor.eidmemobilesdk.viewModels.IdentityTransferViewModel
import ca.sollanor.eidmemobilesdk.viewModels.PostRegIdentityTransferViewModel
import ca.sollanor.eidmemobilesdk.viewModels.showSpinner
import ca.sollanor.eidmeprotobuf.Protobufs.EidMeRequest.EidmeRequest
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.protobuf.InvalidProtocolBufferException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Work that touches the activity's view models or shows UI is posted to the main looper rather
 * than run directly on the thread that delivers the message.
 */
class FirebaseMessageManager : FirebaseMessagingService() {
    interface Observer

    //  Callback used by fetchMessagingToken
    interface TokenListener {
        fun onToken(token: String?)
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }

    /**
     * Dispatch order matters: the payload-free transfer methods are checked first, then encrypted
     * messages, where initiate-transfer is handled before the claims-request parsing that every
     * remaining method falls into.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        //  Show a toast with message
        val appSettings = AppSettings
        // The toast is posted to the main looper because Toast needs a looper thread and this
        // callback may run elsewhere.
        if (appSettings.enableDebugToasts) {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                showFcmToast(remoteMessage)
            }
        }

        //  Pull information from the method and payload to restore claims request.
        Log.d(TAG, "TransferProgress: Message received")
        try {
            // Messages with an empty data map, such as notification-only messages, fall through
            // and are ignored.
            if (remoteMessage.getData().size > 0) {
                // Every handler needs the activity as the owner of the shared view models, so a
                // message that arrives with no live activity reference is dropped.
                val mainActivity = EidMeActivity.MainActivityContext?.get() as EidMeActivity? ?: return
                val method = remoteMessage.getData().get("method")
                Log.d(TAG, method.toString())
                val message = remoteMessage.getData().get("message")
                Log.d(TAG, message ?: "No message")
                Log.d(TAG, remoteMessage.getData().keys.toList().toString())
                // transferStore and completeTransfer are recognised by method alone; payload,
                // metadata and the encrypted flag are not read for them.
                if (method == "transferStore") {
                    Log.d(TAG, "TransferProgress: Got transfer store")
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        sendStoreTransfer(mainActivity)
                    }
                    return
                }
                if (method == "completeTransfer") {
                    Log.d(TAG, "TransferProgress: Got complete transfer")
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        completeTransfer(mainActivity)
                    }
                    return
                }
                else {
                    val payload =  remoteMessage.getData().get("payload")
                    val metaData =  remoteMessage.getData().get("metadata")
                    // Only the exact string "true" counts, so a missing or differently spelled
                    // flag leaves the message unencrypted, and unencrypted messages with any other
                    // method are ignored.
                    val encrypted = remoteMessage.getData().get("encrypted") == "true"
                    if (encrypted) {
                        // The payload is base64 text that is decoded and then decrypted under the
                        // app's communication key alias; all later branches work on these
                        // plaintext bytes.
                        val bytes = NativeCrypto.decrypt(appSettings.commKeyAlias, 1, Base64.decode(payload, Base64.DEFAULT))
                        if (method == "initiate-transfer") {
                            Log.d(TAG, "TransferProgress: Got initiate transfer")
                            // The decrypted bytes are read as text with the platform's default
                            // charset and passed on as a JSON body expected to contain pub_key.
                            val stringExtra =  String(bytes!!)
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                initiateTransfer(mainActivity, stringExtra)
                            }
                            return
                        }
                        if (bytes == null) return
                        try {
                            // Metadata is a JSON object; optString gives an empty string when
                            // transaction_uuid is absent, while malformed metadata throws
                            // JSONException, which is caught by the outer handler.
                            val transUUID: String = JSONObject(metaData).optString("transaction_uuid")
                            // mdl_transaction bytes go through MDLRequestHelper together with the
                            // transaction id, and a null result ends handling; any other method is
                            // parsed directly as a ClaimsRequest protobuf.
                            val eidMe: EidmeRequest.ClaimsRequest? = if (method == "mdl_transaction") MDLRequestHelper.parseClaimsRequest(
                                transUUID,
                                bytes
                            ) else EidmeRequest.ClaimsRequest.parseFrom(bytes)
                            if (eidMe == null) return
                            val transaction = Transaction.fromClaimsRequest(eidMe, transUUID)
                            // Only mDL transactions arrive already confirmed; every other request
                            // starts unconfirmed.
                            transaction.isConfirmed =
                                method == "mdl_transaction"

                            val handler2 = Handler(Looper.getMainLooper())
                            handler2.post {
                                setActiveRequest(mainActivity, transaction)
                            }
                        }
                        catch (e2: InvalidProtocolBufferException) {
                            Log.e(TAG, "Failed to build request")
                            e2.printStackTrace()
                        }
                    }
                }
            }
        }
        catch (exception: NullPointerException) {
            val format: String = String.format(
                "Could not find keys in notification. %s",
                exception
            )
            Log.e("ERROR", format)
        }
        catch (exception: JSONException) {
            val format: String = String.format(
                "Could not find keys in notification. %s",
                exception
            )
            Log.e("ERROR", format)
        }

        remoteMessage.data
    }

    override fun onMessageSent(msgId: String) {
        super.onMessageSent(msgId)
    }

    /**
     * The new token is only logged here; pushing it to the server happens when checkForTokenUpdate
     * finds it differs from the last known token.
     */
    override fun onNewToken(tkn: String) {
        Log.d("NEWTOKENHOMES", tkn)
        super.onNewToken(tkn)
    }

    override fun onSendError(msgId: String, error: Exception) {
        super.onSendError(msgId, error)
    }

    /** Provides global functions to the FirebaseMessageManager  */
    companion object {
        private const val TAG = "FirebaseMessageManager"
        private fun showFcmToast(remoteMessage: RemoteMessage) {
            val context = EidMeActivity.MainActivityContext!!.get() as Context?
            val duration = Toast.LENGTH_LONG
            // For encrypted messages the payload shown is still the base64 ciphertext, since the
            // toast is built from the raw data map.
            val toast = Toast.makeText(context, "FCM: " + remoteMessage.getData().get("method") + " -- " + remoteMessage.getData().get("payload"), duration)
            toast.show()
        }

        private val messageIds = ArrayList<Int>()
        private fun sendStoreTransfer(mainActivity: EidMeActivity) {
            // ViewModelProvider scoped to the activity returns the same instance the transfer
            // screens observe, so setting the key there reaches them.
            val tvm = ViewModelProvider(mainActivity).get(
                PostRegIdentityTransferViewModel::class.java
            )
            tvm.setKey("store")
        }

        private fun completeTransfer(mainActivity: EidMeActivity) {
            val tvm = ViewModelProvider(mainActivity)[IdentityTransferViewModel::class.java]
            tvm.showProgress()
        }

        private fun initiateTransfer(mainActivity: EidMeActivity, body: String) {
            val tvm = ViewModelProvider(mainActivity)[IdentityTransferViewModel::class.java]
            val jsonObject = JSONObject(body)
            // getString throws JSONException if pub_key is absent, and since this runs later from
            // the posted runnable, the try block in onMessageReceived no longer surrounds it.
            val publicKey = jsonObject.getString("pub_key")
            tvm.setPublicKey(publicKey)
        }

        /**
         * Set the transaction as the active request.
         * @param mainActivity the MainActivity we are currently displaying.
         * @param transaction the transaction including the requested claims.
         */
        private fun setActiveRequest(
            mainActivity: EidMeActivity,
            transaction: Transaction
        ) {
            Log.d(TAG, "Setting request")
            // ActiveRequestViewModel is activity-scoped, so whichever screen observes it sees the
            // new transaction.
            val rmv = ViewModelProvider(mainActivity)[ActiveRequestViewModel::class.java]
            rmv.setTransaction(transaction)
        }

        //  The new token is returned via callback since it is fetched asynchronously.
        fun checkForTokenUpdate(context: Context, errorHandler: (String, String) -> Unit) {
            if (!AppSettings.disableTransactions) {
                fetchMessagingToken(object : TokenListener {
                    override fun onToken(token: String?) {
                        // The server is contacted only for a non-null token that differs from the
                        // stored one; stored "A" and fetched "A" does nothing, while fetched "B"
                        // triggers updateMessagingToken.
                        if (PostRegSettings.lastKnownFirebaseToken != token && token != null) {
                            updateMessagingToken(context, token, errorHandler)
                        }
                    }
                })
            }
        }

        //  The token is delivered to the listener asynchronously.
        fun fetchMessagingToken(listener: TokenListener) {
            // Only the success path is wired, so when the token fetch fails the listener is never
            // called and no update happens.
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                notifyListener(listener, token)
            }
        }

        private fun notifyListener(listener: TokenListener, token: String?) {
            listener.onToken(token)
        }

        fun checkForOnlineRequest(
            activity: AppCompatActivity,
            onRequest: (Transaction) -> Unit,
            onError: (String, String) -> Unit
        ) {
            //  Transactions may be disabled in the app settings
            if (AppSettings.disableTransactions) {
                return
            }

            // The coroutine runs on the default dispatcher and waits 2000 ms before the service
            // checks for a request.
            GlobalScope.launch {
                delay(2000)

                val fcmManager = FirebaseMessageManager.getOnlineRequestService(activity, onRequest, onError)
                fcmManager.checkForRequest()
            }
        }

        fun getOnlineRequestService(
            activity: AppCompatActivity,
            onRequest: (Transaction) -> Unit,
            onError: (String, String) -> Unit
        ): OnlineRequestService {
            // Each call builds a fresh service whose listener captures the activity and both
            // callbacks; transactions and HTTP errors are re-posted to the main looper before
            // reaching the caller.
            return OnlineRequestService(object : PostregRequestServiceListener {
                override fun onRequestData(result: JSONObject) {
                    Log.d(TAG, "Response Complete")

                    showSpinner(activity)
                }

                // onRequest is invoked on the main thread, so callers may update UI directly from
                // it.
                override fun onTransaction(transaction: Transaction) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        notifyRequestFound(activity, onRequest, transaction)
                    }
                }

                private fun notifyRequestFound(
                    activity: AppCompatActivity,
                    onRequest: (Transaction) -> Unit,
                    transaction: Transaction
                ) {
                    showSpinner(activity)
                    Log.d(TAG, "Request Found")
                    onRequest(transaction)
                }

                override fun onAuthRequired(completion: (Runnable) -> Unit) {

                }

                override fun onRpcError(
                    service: EidAPI,
                    error: JSONRPCException
                ) {
	                Log.d(TAG, "ERROR: ${error.code} ${error.message}")
	                // RPC errors go to ErrorDialogHelper and are never passed to onError.
	                ErrorDialogHelper.showError(error, activity)
                }

                override fun onRequestComplete() {
	                Log.d(TAG, "No Request Found")
	                showSpinner(activity)
                }

                override fun onHttpError(
                    service: EidAPI,
                    error: HTTPError
                ) {
                    //  A 415 marks the stored settings for deletion.
                    if (error.statusCode == 415) {
	                    // Setting this flag is the only state change on this path; the error is
	                    // still reported to the caller afterwards.
	                    PostRegSettings.shouldDelete = true
                    }
                    showSpinner(activity)
                    //  Report the error on the main thread.
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        showHttpError(error, onError, activity)
                    }
                }

                private fun showHttpError(
                    error: HTTPError,
                    onError: (String, String) -> Unit,
                    activity: AppCompatActivity
                ) {
                    // Status 404, status 499 and the message "code < 0:-100" share one fixed title
                    // and text pair; anything else gets a generic title with status and message,
                    // so a 500 with "Server Error" reads "500 - Server Error".
                    if (error.statusCode == 404 || error.statusCode == 499 || error.message == "code < 0:-100") {
                        onError(
                            activity.getString(R.string.k5),
                            activity.getString(R.string.L2)
                        )
                    } else {
                        onError(activity.getString(R.string.p0), "${error.statusCode} - ${error.message}")
                    }
                }

            })
        }

        /**
         * Handles the pending online request identified by the stored transaction id.
         */
        fun fetchOnlineRequest(
            activity: AppCompatActivity,
            onRequest: (Transaction) -> Unit,
            onError: (String, String) -> Unit
        ) {
            val appSettings = AppSettings
            if (appSettings.disableTransactions) {
                return
            }

            val fcmManager = getOnlineRequestService(activity, onRequest, onError)
            // Unlike checkForOnlineRequest, there is no delay and no coroutine; the stored pending
            // transaction id is handed straight to the service on the caller's thread.
            fcmManager.handleHangingRequest(appSettings.pendingTransactionId)
        }

        fun updateMessagingToken(context: Context, token: String, errorHandler: (String, String) -> Unit) {
            // Both failure paths report through errorHandler as a reason and a second string,
            // while RPC errors show a dialog with this context instead.
            val updateService = PostregUpdateTokenService(object : PostregUpdateTokenServiceListener {
                override fun onTokenUpdated() {
                    Log.d(TAG, "Messaging token updated with server")
                }

                override fun onHttpError(service: EidAPI, error: HTTPError) {
                    Log.d("TransferProgress", "HTTP Error ${error.statusCode} 8")
                    // The reason joins a fixed string with the HTTP status, for example a 401
                    // yields that string followed by " 401".
                    val reason = "${context.getString(R.string.H4)} ${error.statusCode}"
                    val context2 = context.getString(R.string.a2)
                    errorHandler(reason, context2)
                }

                override fun onRpcError(service: EidAPI, error: JSONRPCException) {
					Log.d(TAG, "ERROR: ${error.code} ${error.message}")
					ErrorDialogHelper.showError(error, context)
                }

                override fun onAuthRequired(onContinue: (Runnable) -> Unit) {

                }

                override fun onTokenUpdateFailed() {
					// -1 takes the place of a status code because this failure carries no HTTP
					// status.
					val reason = "${context.getString(R.string.H4)} -1"
                    val context2 = context.getString(R.string.a2)
					errorHandler(reason, context2)
                }

            })

            // The result is reported asynchronously through the listener above, not returned from
            // this call.
            updateService.updateToken(token)
        }
    }
}
