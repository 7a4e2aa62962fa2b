/*
 * Turns the user's decision on the active transaction into a response and reports the outcome to
 * the host through Listener.onRequestComplete. The transaction comes from ActiveRequestViewModel
 * and the key data from AppLockViewModel, both scoped to the activity. The two online paths build
 * an OnlineRequestService whose listener callbacks end the flow. Saving to
 * TransactionHistoryRealmManager and sending the response are posted to the main looper. The
 * no-context path only signs and saves locally, and the CBOR path hands an mDL response to the BLE
 * service.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.transactionHistory.TransactionHistoryRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.OnlineRequestService
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.PostregRequestServiceListener
import ca.sollanor.eidmemobilesdk.fragments.digitalWallet.WalletRootFragment
import ca.sollanor.eidmemobilesdk.fragments.postReg.RequestsFragment
import ca.sollanor.eidmemobilesdk.viewModels.ActiveRequestViewModel
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

class RequestsHelper(activity: AppCompatActivity, val listener: Listener): RequestsFragment.Listener {
    companion object {}

    interface Listener {
        /**
         * Result codes seen here are as follows. Null is used for plain completion and for errors.
         * A redirect call passes its HTTP status, or -1 if the call throws. An integrated
         * transaction without a redirect call passes 200 when approved and 199 otherwise.
         */
        fun onRequestComplete(result: Int? = null): Unit
    }

    /**
     * keyData is read with !! in the online paths, so those paths throw if it is empty when a
     * response is sent.
     */
    private val appLockViewModel = ViewModelProvider(activity).get(
        AppLockViewModel::class.java)
    private val activeRequestViewModel: ActiveRequestViewModel =
        ViewModelProvider(activity)[ActiveRequestViewModel::class.java]
    /**
     * Read once when the helper is built, so later decisions act on that transaction. The !! makes
     * construction throw if the live data holds null.
     */
    private val transaction: Transaction? =
        activeRequestViewModel.transaction.value!!

    /**
     * A null approved value still saves the transaction but skips the network call and completes
     * directly.
     */
    override fun onClaimsDecision(approved: Boolean?, claims: Eidme.Claims, context: Context) {
        transaction?.approved = approved
        val service = OnlineRequestService(object: PostregRequestServiceListener {
            override fun onAuthRequired(rollback: (Runnable) -> Unit) {
                TODO("Not yet implemented")
            }

            override fun onHttpError(service: EidAPI, error: EidAPI.HTTPError){
                Log.d("TransferProgress", "HTTP Error ${error.statusCode} 17")
                // An error with exactly this message returns early, so onRequestComplete is not
                // called for it.
                if (error.message == "Something went wrong.") return
                Log.d("RequestsHelper", "Request Complete call 8")
                listener.onRequestComplete()
            }

            override fun onRpcError(service: EidAPI, error: JSONRPCException) {
                Log.d("RequestsHelper", "Request Complete call 9")
                // Completion is reported before the error dialog is shown.
                listener.onRequestComplete()
                Log.d("RequestsHelper", "ERROR: ${error.message} ${error.code}")
                ErrorDialogHelper.showError(error, context)
            }

            override fun onTransaction(transaction: Transaction) {}

            override fun onRequestData(result: JSONObject) {
                if (AppSettings.expectIntegratedTransaction) {
                    val redirect = result.optString("redirect_uri")
                    Log.d("RequestsHelper", "attempting redirect with: $redirect")
                    // Follow the redirect URI of an approved integrated transaction and report its HTTP status
                    if (redirect.isNotEmpty() && approved == true){
                        try {
                            val request = Request.Builder()
                                .url(redirect)
                                .build()
                            val client = OkHttpClient.Builder()
                                .connectTimeout(60, TimeUnit.SECONDS)
                                .readTimeout(60, TimeUnit.SECONDS)
                                .writeTimeout(60, TimeUnit.SECONDS)
                                .build()
                            // execute() blocks until a response arrives or a 60-second connect,
                            // read or write timeout expires. Any exception, including a malformed
                            // URL rejected by Request.Builder, ends in the -1 code.
                            val resp = client.newCall(request).execute()
                            Log.d("RequestsHelper", "Redirect result was okay = ${resp.code}")
                            // The body is closed before reporting, and only the status code is
                            // passed on.
                            resp.close()
                            listener.onRequestComplete(resp.code)
                        } catch (e: Exception) {
                            Log.d("RequestsHelper", "Redirect URI call failed")
                            listener.onRequestComplete(-1)
                        }
                    } else {
                        // Uses the approved parameter captured from onClaimsDecision. For example,
                        // a decline, or a null decision, with no redirect gives 199.
                        listener.onRequestComplete(
                            if (approved == true) 200 else 199
                        )
                    }
                } else {
                    // For non-integrated transactions, completion is posted to the main thread
                    // with a null result.
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        Log.d("RequestsHelper", "Dismissing progress onOnlineResponseComplete")
                        Log.d("RequestsHelper", "Request Complete call 7")
                        listener.onRequestComplete()
                    }
                }
            }
        })
        // Deferred to the main looper, so saving and responding happen after onClaimsDecision
        // returns. The resolved claims are attached just before the save.
        val respondCallback = {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                transaction?.resolvedClaims = claims
                TransactionHistoryRealmManager.saveTransaction(transaction!!)
                Log.d("RequestsHelper", "Responding to request ${approved}")
                if (approved != null) {
                    val certificateKey = appLockViewModel.keyData.value!!
                    // The service's outcome comes back through the listener above, via
                    // onRequestData, onHttpError or onRpcError.
                    service.respond(certificateKey, transaction)
                }
                else {
                    Log.d("RequestsHelper", "Request Complete call 1")
                    listener.onRequestComplete()
                }
            }
        }

        // Both branches run the same callback, so the decision only affects behaviour inside it.
        if (approved == true) {
            respondCallback()
        }
        else {
            respondCallback()
        }
    }

    /**
     * Builds the mDL response first. The network service is only created once createMDLResponse
     * delivers its bytes to the callback.
     */
    override fun onClaimsDecisionWithRequest(
        approved: Boolean?,
        claims: Eidme.Claims,
        context: Context,
        request: Transaction,
    ) {
        val certKey = appLockViewModel.keyData.value!!
        Log.d("RequestsHelper", "online mdl response")
        // A null decision is sent as false, that is, declined.
        MDLRequestHelper.createMDLResponse(context, certKey, claims, approved ?: false, { resp ->
            Log.d("RequestsHelper", "Got resp size ${resp.size}")
            val service = OnlineRequestService(object: PostregRequestServiceListener {
                override fun onAuthRequired(rollback: (Runnable) -> Unit) {
                    TODO("Not yet implemented")
                }

                override fun onHttpError(service: EidAPI, error: EidAPI.HTTPError){
                    Log.d("TransferProgress", "HTTP Error ${error.statusCode} 16")
                    // Same early return as in onClaimsDecision: this message ends the flow without
                    // notifying the listener.
                    if (error.message == "Something went wrong.") return
                    Log.d("RequestsHelper", "Request Complete call 3")
                    listener.onRequestComplete()
                }

                override fun onRpcError(service: EidAPI, error: JSONRPCException) {
                    Log.d("RequestsHelper", "Request Complete call 4")
                    listener.onRequestComplete()
                    Log.d("RequestsHelper", "ERROR: ${error.message} ${error.code}")
                    ErrorDialogHelper.showError(error, context)
                }

                override fun onTransaction(transaction: Transaction) {}

                override fun onRequestData(result: JSONObject) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        Log.d("RequestsHelper", "Dismissing progress onOnlineResponseComplete")
                        Log.d("RequestsHelper", "Request Complete call 2")
                        listener.onRequestComplete()
                    }
                }
            })

            val handler = Handler(Looper.getMainLooper())
            handler.post {
                transaction?.resolvedClaims = claims
                TransactionHistoryRealmManager.saveTransaction(transaction!!)
                Log.d("RequestsHelper", "Responding to mdl request ${approved}")

                // MDLRequestHelper.transactionId takes precedence. The request's uuid is used only
                // when that id is null.
                service.respondMDL(MDLRequestHelper.transactionId ?: request.uuid, resp)
            }
        })

    }

    /**
     * Never contacts a server. It signs the decision into the transaction, saves it, and completes
     * with a null result on the main thread.
     */
    override fun onClaimsDecisionNoContext(approved: Boolean?, claims: Eidme.Claims) {
        val respondCallback = {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                val identityKey = AppSettings.identityKeyHandle
                // Hash the challenge and the non-empty claim values ordered by OID, then sign with the identity key
                val digest = MessageDigest.getInstance("SHA-256")
                // The challenge goes first, so the signature binds the claims to this
                // transaction's challenge. For example, claims with OIDs 3 and 1 hash as
                // challenge, then claim 1, then claim 3, skipping any empty value.
                digest.update(transaction?.challenge?.toByteArray())
                claims?.claimsList?.sortedWith { o1: Eidme.Claim, o2: Eidme.Claim ->
                    compareValues(
                        o1.oid,
                        o2.oid
                    )
                }?.forEach { claim: Eidme.Claim ->
                    if (!claim.value.isEmpty) digest.update(claim.value.toByteArray())
                }
                val hash = digest.digest()
                // The signature is stored in rawBytes on the same transaction object that is then
                // saved.
                transaction?.rawBytes = NativeCrypto.sign(identityKey, 2, hash)
                transaction?.approved = approved
                transaction?.resolvedClaims = claims

                // Only for a non-null decision, the stored key data is decrypted and decoded as
                // PEM text using the platform default charset. keyData must be non-null here or
                // the !! throws.
                if (approved != null) {
                    val certificateKey =
                        PostRegSettings.getDecryptedCertificateKey(
                            appLockViewModel.keyData.value!!)

                    Utils.decodePem(
                        certificateKey?.let { String(it, Charset.defaultCharset()) }
                    )
                }
                transaction?.let {
                    TransactionHistoryRealmManager.saveTransaction(it)
                }
                // Called after the save, on the main thread, even when approved is null.
                listener.onRequestComplete()
            }
        }
        if (approved == true && claims != null) {
            respondCallback()
        }
        else {
            respondCallback()
        }
    }

    /**
     * Sends the mDL response bytes over the BLE service from a new WalletRootFragment. The
     * listener is not called in this path.
     */
    override fun onClaimsDecisionCbor(approved: Boolean, claims: Eidme.Claims, context: Context) {
        // The safe cast lets a missing key skip the whole response instead of throwing.
        val certKey = appLockViewModel.keyData.value as ByteArray?
        val ble = WalletRootFragment().getBleService()
        certKey?.let { key ->
            MDLRequestHelper.createMDLResponse(context,
                key,
                claims, approved, { ble.sendData(it) }, true
            )
        }
    }
}
