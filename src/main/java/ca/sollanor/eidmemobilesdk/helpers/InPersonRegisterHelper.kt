/*
 * Runs in-person registration: begin sends the transaction ID and code to InPersonRegisterService,
 * and the service listener handles the replies. A received challenge goes to RegistrationHelper.
 * When RegistrationHelper finishes, the in-person flags in AppSettings are set and
 * SubmissionHelper requests issuance, and a non-null result is passed to the main fragment. RPC
 * and HTTP errors go to the ErrorListener.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.util.Log
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.dataModels.IssuanceFinishResult
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.regServices.InPersonRegisterService
import org.json.JSONObject

class InPersonRegisterHelper(private val listener: ErrorListener, regHelper: RegistrationHelper, submissionHelper: SubmissionHelper) {

    interface ErrorListener{
        fun onError()
    }
    // Kept here: the service holds its listener weakly.
    private val serviceListener = object: InPersonRegisterService.InPersonRegisterServiceListener{
        // Holds the last challenge so that an auth retry can replay it. It stays empty until the
        // first challenge arrives.
        var challenge = ""
        val preregisterFlag = true
        fun retryPreregister(){
            onChallengeReceived(challenge, preregisterFlag)
        }
        override fun onAuthRequired(rollback: (Runnable) -> Unit) {
            Log.d("IPRTesting", "StateCounter Unmatched")
            // rollback receives the retry, which re-enters onChallengeReceived with the stored
            // challenge and so repeats both registration and issuance.
            rollback(Runnable { retryPreregister() })
        }

        override fun onRpcError(service: EidAPI, error: JSONRPCException) {
            Log.d("IPRTesting", "RPC Error ${error.code}")
            // RPC errors and HTTP errors below both reach the ErrorListener.
            listener.onError()
        }

        override fun onRegistrationComplete(rsUUID: String, jsonObject: JSONObject?) {
            // Completion only starts a submission with an empty callback. Issuance is requested
            // from the challenge path instead.
            submissionHelper.doSubmission {  }
        }

        override fun onChallengeReceived(
            challenge: String,
            preregister: Boolean,
            inPersonCallback: () -> Unit
        ) {
            this.challenge = challenge
            Log.d("IPRTesting", "onChallengeReceived 1")

            // true is passed as the preregister flag whatever the service sent. The issuance steps
            // run only inside this callback, once RegistrationHelper is done.
            regHelper.onChallengeReceived(challenge, true){
                Log.d("IPRTesting", "onChallengeReceived 2")

                // The flags change before issuance is requested, so they stay changed even when
                // issuance returns null.
                AppSettings.doInPersonReg = false
                AppSettings.didInPersonReg = true
                submissionHelper.requestIssuance { result: IssuanceFinishResult? ->

                    Log.d("IPRTesting", "Full issuance done")

                    if(result != null) {
                        // A null result or a missing main fragment skips the notification without
                        // any log.
                        val mainFragment = Utils.getMainFragment2()
                        if (mainFragment != null) {
                            mainFragment.onIssuanceFinished(result)
                        }
                    }


                }
            }
        }

        override fun onHttpError(service: EidAPI, error: EidAPI.HTTPError) {
            Log.d(
                "TransferProgress",
                "HTTP Error ${error.statusCode} 13"
            )
            listener.onError()
        }
    }
    private val inPersonRegService: InPersonRegisterService = InPersonRegisterService(serviceListener)
    fun begin(transactionId: String, code: String){
        Log.d("IPRTesting", "Calling begin")
        // Nothing else holds this helper while its requests run.
        running = this

        inPersonRegService.beginInPersonRegistration(transactionId, code)
        // The pending transaction ID is cleared right after the call, whatever the listener
        // reports.
        AppSettings.pendingTransactionId = ""
    }
    companion object{
        /**
         * Each begin call replaces the helper held here, and nothing sets it back to null.
         */
        private var running: InPersonRegisterHelper? = null
    }
}
