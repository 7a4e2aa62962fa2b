/*
 * Wraps one shared IntegratedTransactionService and passes its listener events to callbacks saved
 * by the latest startTransaction and complete calls. startTransaction saves the transaction and
 * error callbacks, then has the service handle the UUID. complete updates the attempt counters in
 * AppSettings, clears temporary claims on failure, then reports the result to the service, whose
 * completion or error events reach the saved complete callback. Because every callback is shared
 * state, overlapping calls overwrite each other.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.util.Log
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.IntegratedTransactionService
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.IntegratedTransactionServiceListener

object IntegratedTransactionHelper {
	var enabled = false

	/**
	 * Nullable so that onIntegratedTransaction delivers at most once per startTransaction; later
	 * events find null.
	 */
	private var transactionCallback: ((Transaction) -> Unit)? = null
	/**
	 * Reset to {} only after onIssuanceComplete, not after HTTP or RPC errors, so a later event
	 * can invoke the same callback again.
	 */
	private var completeCallback: (success: Boolean) -> Unit = {}
	private var errorCallback: (error: EidAPI.HTTPError) -> Unit = {}

	private val integratedTransactionService: IntegratedTransactionService =
		IntegratedTransactionService(object: IntegratedTransactionServiceListener {
			override fun onAuthRequired(rollback: (Runnable) -> Unit) {
			}

			override fun onIntegratedTransaction(transaction: Transaction) {
				transactionCallback?.let { it(transaction) }
				transactionCallback = null
			}

			override fun onIssuanceComplete() {
				completeCallback(true)
				completeCallback = {}
			}

			override fun onHttpError(service: EidAPI, error: EidAPI.HTTPError) {
				Log.d("TransferProgress", "HTTP Error ${error.statusCode} 14")
				// Status 415 also flags post-registration data for deletion.
				if (error.statusCode == 415) {
					PostRegSettings.setShouldDelete(true)
				}

				Log.d("IntegratedTransactionHelper", "ITS HTTP Error: ${error.message}")
				errorCallback(error)
				// The error callback runs before completeCallback(false), and only errorCallback
				// is reset afterwards.
				completeCallback(false)

				errorCallback = {}
			}

			override fun onRpcError(service: EidAPI, error: JSONRPCException) {
				Log.d("IntegratedTransactionHelper", "ITS RPC Error: ${error.message}")
				completeCallback(false)
			}
		})

	fun checkTransaction(callback: (pendingTransactionId: Boolean, realmUrl: String, rpName: String) -> Unit) {
		Log.d("IntegratedTransactionHelper", "Check PT33 transaction")
		integratedTransactionService.checkForTransaction(callback)

	}

	fun complete(success: Boolean, callback: (Boolean) -> Unit) {
		Log.d("IntegratedTransactionHelper", "Complete called with success: $success")
		completeCallback = callback

		if (!success) {
            val sharedPreferences = AppSettings
			// Copies the attempt number into the attempts count before testing it; the number is
			// not incremented here.
			sharedPreferences.integratedTransactionAttempts = sharedPreferences.integratedTransactionAttemptNumber
			val integratedTransactionAttempts = sharedPreferences.integratedTransactionAttempts
			Log.d("IntegratedTransactionHelper", "Not success, number of integratedTransactionAttempts: " + integratedTransactionAttempts)
			// At five or more failures the pending transaction is dropped: flags flipped, id and
			// RP name blanked, both counters zeroed. Example: an attempt number of 5 gives 5
			// attempts, so everything resets.
			if (integratedTransactionAttempts >= 5) {
				sharedPreferences.expectIntegratedTransaction = false
				sharedPreferences.integratedTransactionFailed = true
				sharedPreferences.pendingTransactionId = ""
				sharedPreferences.integratedTransactionRpName = ""
				sharedPreferences.integratedTransactionAttempts = 0
				sharedPreferences.integratedTransactionAttemptNumber = 0
			}
			Log.d("IntegratedTransactionHelper", "Failed registration deleting temporary claims")
			// Runs on every failure, whether or not the limit was reached.
			sharedPreferences.subject = "";
			PostRegRealmManager.deleteAllManagedClaims()

		} else {
			Log.d("IntegratedTransactionHelper", "Success @integratedTransaction attempt")
			val sharedPreferences = AppSettings
			sharedPreferences.integratedTransactionAttempts = 0
			sharedPreferences.integratedTransactionAttemptNumber = 0
		}
		// Called after completeCallback is stored, so the service's completion or error events
		// reach this call's callback.
		integratedTransactionService.complete(success)
	}

	fun startTransaction(transactionUUID: String,
						 callback: (Transaction) -> Unit,
						 error: (error: EidAPI.HTTPError) -> Unit) {
		// Overwrites earlier callbacks, so a second call before the first resolves redirects the
		// first call's results.
		transactionCallback = callback
		errorCallback = error
		integratedTransactionService.handleIntegratedTransaction(transactionUUID)

	}
}
