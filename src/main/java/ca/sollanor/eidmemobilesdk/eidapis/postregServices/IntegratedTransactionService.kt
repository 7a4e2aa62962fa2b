/*
 * Asks the server over JSON-RPC for work tied to integrated transactions and reports the results
 * to the listener given at construction. handleIntegratedTransaction sends a transaction UUID,
 * then decrypts and parses each returned transaction; it hands the newest to the listener and
 * stores the others in transaction history. checkForTransaction polls for a pending transaction
 * and passes the rp_name and code fields to a callback. complete reports whether the user made a
 * selection. Each method builds its own JSONRPCClient, queues one request with id 0 and runs it
 * through the inherited call, so no state is shared between calls.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import android.util.Base64
import android.util.Log

import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.transactionHistory.TransactionHistoryRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import ca.sollanor.eidmeprotobuf.Protobufs.EidMeRequest.EidmeRequest

import org.json.JSONObject

/**
 * Service layer for integrated transactions
 */
class IntegratedTransactionService(val listener: IntegratedTransactionServiceListener) : PostRegAPI(listener) {
    fun handleIntegratedTransaction(transactionId: String) {
        // Call JSON RPC
        val client = JSONRPCClient()
        val params = JSONObject()
        // On a fresh object, accumulate simply stores the value under the key, the same as put.
        params.accumulate("transaction_uuid", transactionId)
        client.enqueueRequest(0, "transaction.integrated_transactions_enabled", params)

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
                        // Entries that decrypt to null are skipped instead of ending the loop,
                        // while a malformed Base64 string or protobuf throws and lands in the
                        // catch below.
                        val decryptedTransaction = NativeCrypto.decrypt(AppSettings.commKeyAlias, 1, transaction)
                            ?: continue
                        val claimsRequest = EidmeRequest.ClaimsRequest.parseFrom(decryptedTransaction)
                        transactions.add(Transaction.fromClaimsRequest(claimsRequest, transactionKey))
                    }

                    // The entry with the highest created value wins; for example, created values
                    // 100 and 250 send the 250 entry to the listener and the 100 entry to history.
                    // With no decodable entries, nothing is reported.
                    val responseTransaction = transactions.maxByOrNull {it.created.toLong()}
                    if (responseTransaction != null) {
                        listener.onIntegratedTransaction(responseTransaction)
                        // Save extra transactions to cache
                        transactions.remove(responseTransaction)
                        for (transaction in transactions) {
                            TransactionHistoryRealmManager.saveTransaction(transaction)
                        }
                    }
                } catch(e: Exception) {
                    // Errors are only logged here, and the listener receives no call for this
                    // reply.
                    Log.d("OnlineRequestService", e.toString())
                }
            }


        }
    }

    fun checkForTransaction(callback: (success: Boolean, rp: String, code: String) -> Unit) {
        // Call JSON RPC
        val client = JSONRPCClient()
        val params = JSONObject()
        client.enqueueRequest(0, "register.integrated_transaction", params)

        // Run JSON RPC client
        call(client) { jsonResults ->
            for (jsonResult in jsonResults) {
                jsonResult as JSONObject

                Log.d("IntegratedTransactionService", "Got PT33 results: " + jsonResult.toString(4))
                // Missing fields fall back to false and empty strings, so the callback is invoked
                // once per entry in the reply list even when the server omits them.
                val pendingTransaction = jsonResult.optBoolean("pending", false)
                val rp = jsonResult.optString("rp_name", "")
                val displayCode = jsonResult.optString("code", "")
                callback(pendingTransaction, rp, displayCode)
            }
        }
    }

    fun complete(didSelect: Boolean) {
        // Call JSON RPC
        val client = JSONRPCClient()
        val params = JSONObject()
        params.put("transaction_success", didSelect)
        client.enqueueRequest(0, "issuance.complete", params)

        // Run JSON RPC client
        call(client) {
            // The reply contents are not examined; the listener is told issuance is complete as
            // soon as call hands back a result.
            listener.onIssuanceComplete()
        }
    }

    companion object

}
