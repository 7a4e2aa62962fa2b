/*
 * Fetches encrypted transaction requests from the server over JSON-RPC and sends signed, encrypted
 * answers back, reporting each outcome to the PostregRequestServiceListener given at construction.
 * checkForRequest and handleHangingRequest follow the same path: Base64-decode each returned
 * entry, decrypt it with AppSettings.commKeyAlias, parse it as a ClaimsRequest, give the newest
 * Transaction to onTransaction and save the rest in transaction history. respond turns a resolved
 * Transaction into a ClaimsResponse through buildResponse and signResponse, while respondMDL sends
 * bytes supplied by the caller; both use the transactions.resolve method. Key material comes from
 * AppSettings and PostRegSettings, and each call uses its own client.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import android.util.Base64
import android.util.Log

import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.transactionHistory.TransactionHistoryRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.Request
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import ca.sollanor.eidmeprotobuf.Protobufs.EidMeRequest.EidmeRequest

import org.json.JSONObject

/**
 * Service layer for online transaction requests
 */
class OnlineRequestService(val listener: PostregRequestServiceListener) : PostRegAPI(listener) {
    /**
     * Sign and encrypt a response to a transaction
     */
    private fun buildResponse(key: ByteArray, transaction: Transaction): JSONObject{
        // Only the uuid of the derived Request is used here, to tell the server which transaction
        // this answers.
        val request = Request.fromTransaction(transaction)
        val params = JSONObject()
        params.put("transaction_uuid", request.uuid)
        // Precondition: resolvedClaims must already be set on the transaction, otherwise this
        // throws a NullPointerException before anything is sent.
        val claims = transaction.resolvedClaims!!

        // Sending response with all relevant fields
        val claimsResponse = Request.buildClaimsResponse(
            claims,
            PostRegSettings.getDecryptedCertificateKey(key),
            transaction
        )

        // These plaintext protobuf bytes are encrypted for the server here and, separately, signed
        // in signResponse, so the signature covers the unencrypted response.
        val payload = claimsResponse.toByteArray()
        val encryptedPayload =
            NativeCrypto.encryptHybrid(AppSettings.serverKeyAlias, payload, AppSettings.encryptedServerKey)
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON string.
        val base64Payload = Base64.encodeToString(encryptedPayload, Base64.NO_WRAP)
        params.put("payload", base64Payload)
        params.put("signature", this.signResponse(claimsResponse))

        return params
    }

    /**
     * Returns the Base64 signature of the SHA-256 digest of the serialized response, made with the
     * identity key handle.
     */
    private fun signResponse(response: EidmeRequest.ClaimsResponse): String {
        // Hash the message with sha256
        val hashed = NativeCrypto.sha256(response.toByteArray())
        // Sign the hash
        val sig = NativeCrypto.sign(AppSettings.identityKeyHandle, 2, hashed)
        // Only whether a signature was produced is logged, never its bytes.
        Log.d("OnlineRequestService", "Sending request with non null sig ${sig != null}")
        return Base64.encodeToString(sig, Base64.NO_WRAP)
    }

    fun checkForRequest() {
        // Call JSON RPC
        val client = JSONRPCClient()
        val params = JSONObject()
        client.enqueueRequest(0, "transactions.get", params)

        // Run JSON RPC client
        call(client) { jsonResults ->
            val reply = jsonResults[0] as JSONObject
            // A false success flag ends handling quietly; unlike the catch below, it does not call
            // onRequestComplete.
            val isSuccess = reply["success"] as Boolean
            if (isSuccess) {
                try{
                    val serverTransactions = (reply["transactions"] as JSONObject)
                    // Decode transactions
                    val transactions = ArrayList<Transaction>()
                    val transactionKeys = serverTransactions.keys()
                    while(transactionKeys.hasNext()) {
                        // Decode transaction
                        val transactionKey = transactionKeys.next()
                        val encryptedTransaction =  serverTransactions[transactionKey] as String
                        val transaction = Base64.decode(encryptedTransaction, Base64.NO_WRAP)
                        // A null decryption result skips just that entry, so one unreadable entry
                        // does not block the others.
                        val decryptedTransaction = NativeCrypto.decrypt(AppSettings.commKeyAlias, 1, transaction)
                            ?: continue
                        val claimsRequest = EidmeRequest.ClaimsRequest.parseFrom(decryptedTransaction)
                        transactions.add(Transaction.fromClaimsRequest(claimsRequest, transactionKey))
                    }

                    // For created values 100, 300 and 200, the 300 entry goes to onTransaction and
                    // the other two are saved to history.
                    val responseTransaction = transactions.maxByOrNull {it.created.toLong()}
                    if (responseTransaction != null) {
                        listener.onTransaction(responseTransaction)
                        // Save extra transactions to cache
                        transactions.remove(responseTransaction)
                        for (transaction in transactions) {
                            TransactionHistoryRealmManager.saveTransaction(transaction)
                        }
                    }
                } catch(e: Exception) {
                    // Any parse or cast failure logs the error and ends the request through
                    // onRequestComplete, dropping entries already decoded.
                    Log.d("OnlineRequestService", e.toString())
                    listener.onRequestComplete()
                }
            }


        }
    }

    /**
     * Same decoding path as checkForRequest, but asks transaction.register about the given
     * transaction_id instead of listing all pending ones.
     */
    fun handleHangingRequest(transactionId: String) {
        // Call JSON RPC
        val client = JSONRPCClient()
        val params = JSONObject()
        params.accumulate("transaction_id", transactionId)
        client.enqueueRequest(0, "transaction.register", params)

        // Run JSON RPC client
        call(client) { jsonResults ->
            val reply = jsonResults[0] as JSONObject
            val isSuccess = reply["success"] as Boolean
            if (isSuccess) {
                try{
                    val serverTransactions = (reply["transactions"] as JSONObject)
                    // Decode transactions
                    val transactions = ArrayList<Transaction>()
                    val transactionKeys = serverTransactions.keys()
                    while(transactionKeys.hasNext()) {
                        // Decode transaction
                        val transactionKey = transactionKeys.next()
                        val encryptedTransaction =  serverTransactions[transactionKey] as String
                        val transaction = Base64.decode(encryptedTransaction, Base64.NO_WRAP)
                        val decryptedTransaction = NativeCrypto.decrypt(AppSettings.commKeyAlias, 1, transaction)
                            ?: continue
                        val claimsRequest = EidmeRequest.ClaimsRequest.parseFrom(decryptedTransaction)
                        transactions.add(Transaction.fromClaimsRequest(claimsRequest, transactionKey))
                    }

                    val responseTransaction = transactions.maxByOrNull {it.created.toLong()}
                    if (responseTransaction != null) {
                        listener.onTransaction(responseTransaction)
                        // Save extra transactions to cache
                        transactions.remove(responseTransaction)
                        for (transaction in transactions) {
                            TransactionHistoryRealmManager.saveTransaction(transaction)
                        }
                    }
                } catch(e: Exception) {
                    Log.d("OnlineRequestService", e.toString())
                    listener.onRequestComplete()
                }
            }
        }
    }

    fun respond(key: ByteArray, transaction: Transaction?) {
        // A null transaction returns at once: no request is sent and the listener hears nothing.
        if (transaction == null) return
        // Call JSON RPC
        val client = JSONRPCClient()
        val params = this.buildResponse(key, transaction)

        client.enqueueRequest(0, "transactions.resolve", params)
        Log.d("CALLTIME", "Making Call: ${System.currentTimeMillis()}")
        // Run JSON RPC client
        call(client) {
            Log.d("CALLTIME", "2nd Response: ${System.currentTimeMillis()}")
            // The first reply object goes to the listener as is, with no success check here.
            listener.onRequestData(it[0] as JSONObject)
        }
    }

    fun respondMDL(uuid: String, mdlResp: ByteArray) {
        val client = JSONRPCClient()
        // Encrypt the payload
        val encryptedResp = NativeCrypto.encryptHybrid(AppSettings.serverKeyAlias, mdlResp, AppSettings.encryptedServerKey)

        val params = JSONObject()
        // Here the signature covers the SHA-256 digest of the encrypted bytes, not the plaintext
        // as in signResponse.
        val hashed = NativeCrypto.sha256(encryptedResp)
        val signature = NativeCrypto.sign(AppSettings.identityKeyHandle, 2, hashed)
        Log.d("OnlineRequestService", "Sending request with non null sig ${signature != null}")
        params.put("transaction_uuid", uuid)
        params.put("payload", Base64.encodeToString(encryptedResp, Base64.NO_WRAP))
        params.put("signature", Base64.encodeToString(signature, Base64.NO_WRAP))
        client.enqueueRequest(0, "transactions.resolve", params)
        Log.d("CALLTIME", "Making Call: ${System.currentTimeMillis()}")
        // Run JSON RPC client
        call(client) {
            Log.d("CALLTIME", "2nd Response: ${System.currentTimeMillis()}")
            // The server reply is not passed on; the listener always gets an empty JSONObject.
            listener.onRequestData(JSONObject())
        }
    }

    companion object


}
