/*
 * Runs an identity submission and a claim-issuance flow against proofing and issuance services,
 * and reports progress to a host Listener. doSubmission gets a location, refreshes the stored
 * phone-information fields through updatePhoneInfo, loads all stored PII and submits it. Both
 * services report to the shared submissionCallbacks object, which routes each outcome to a stored
 * callback or to the Listener. Depending on AppSettings.shouldDoCompleteRegistration, a
 * registration result is either signed with the identity key and finished, or decrypted into
 * claims. The request methods must set their callback before the service answers, and NFC tags are
 * passed separately through a list of waiters.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import android.nfc.Tag
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.dataModels.IssuanceFinishResult
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.proofingServices.IssuanceService
import ca.sollanor.eidmemobilesdk.eidapis.proofingServices.ProofingService
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

class SubmissionHelper(private val listener: Listener) {
    /**
     * Blocks overlapping doSubmission runs. It is set when a run starts, and it is cleared by the
     * results, HTTP error and RPC error callbacks and by doSubmission's early aborts.
     */
    private var submitting = false
    // The documents screen's last location fix, as "latitude+longitude".
    var coords: String? = null

    // callbacks
    private var submitCallback: ((Boolean) -> Unit)? = null
    /**
     * Receives decrypted claims from the branch of onRegistered that is not the
     * complete-registration branch.
     */
    private var verificationClaimsCallback: (List<Eidme.Claim>) -> Unit = {}
    /**
     * Not reset after use, so each later onIssuanceFinished reports to the last callback given to
     * requestIssuance.
     */
    private var issuanceCallback: (IssuanceFinishResult) -> Unit = {}
    private var issuanceCompleteCallback: () -> Unit = {}

    /**
     * Holds the tag being delivered. onTagDiscovered sets it before calling the waiters and nulls
     * it afterwards.
     */
    private var pendingTag: Tag? = null
    /**
     * Waiters queued by awaitTag. All of them are called with the next discovered tag, and then
     * the list is emptied.
     */
    private var tagListeners: List<(Tag) -> Unit> = listOf()

     /**
      * Both services below are built with this object, so the outcomes of proofing and issuance
      * all arrive here.
      */
     private val submissionCallbacks = object : ProofingService.ProofingServiceListener, IssuanceService.IssuanceServiceListener {

         override fun onHttpError(service: EidAPI, error: EidAPI.HTTPError) {
             Log.d("TransferProgress", "HTTP Error ${error.statusCode} 18")
             listener.hideLoading()
             listener.showError(error.statusCode, error)
            submitCallback?.invoke(false)
            Log.d("SubmissionHelper", "HTTP Error ${error.statusCode}: ${error.message}" )
             // Clearing the flag lets doSubmission start again after the error.
             submitting = false
        }

        override fun onProofingResults(results: ArrayList<Any>) {
            listener.hideLoading()
            // Counted before the outcome is checked, so failed submissions also raise numSubmits.
            AppSettings.numSubmits += 1

            val score = (results[0] as JSONObject).optJSONObject("score")
            // Reads results[0] as a JSON object that contains a "score" object. Only an overall
            // value of "PASS" counts as success.
            val isSuccessful = score.optString("overall") == "PASS"
            // Report to the submission callback if one is set, otherwise to the listener
            submitCallback?.let {
                it(isSuccessful)
                // Cleared so the callback fires once per doSubmission. A later result with no new
                // callback goes to listener.onSubmissionResults.
                submitCallback = null
            } ?: run {
                listener.onSubmissionResults(results)
            }
            submitting = false
        }

        override fun onRegistered(result: ArrayList<Any>, claimUid: String?) {
            // requestIssuance and requestVerificationClaims make the same register call, so this
            // setting, not the method that asked, chooses the branch.
            if (AppSettings.shouldDoCompleteRegistration) {
                handleIssuanceRegister(claimUid)
            } else {
                Log.d("TAG", result.toString())

                val claimsContents = result[0]
                val encryptedClaim = Base64.decode((claimsContents as JSONObject).getString("claims"), Base64.DEFAULT)
                // The base64 "claims" text is decoded, then decrypted under
                // AppSettings.commKeyAlias. A failed decrypt becomes an empty array, which parses
                // as a Claims message with no claims.
                val decryptedClaims = NativeCrypto.decrypt(AppSettings.commKeyAlias, 1, encryptedClaim) ?: byteArrayOf()
                addClaimMetadata(decryptedClaims) { claims ->
                    listener.hideLoading()
                    for (claim in claims.claimsList) {
                        Log.d("SubmissionHelper", "Got claim ${claim.name} - ${claim.value}")
                    }
                    verificationClaimsCallback(claims.claimsList)
                    // Reset to a no-op so a later registration result does not call the previous
                    // requester again.
                    verificationClaimsCallback = {}
                }
            }
        }

        override fun onSigned(result: ArrayList<Any>, isNewIdentity: Boolean) {
            // Any signed result, new identity or not, goes straight on to finish; the result
            // itself is not read. finish then ends in onIssuanceFinished.
            issuanceService.finish()
        }

        override fun onIssuanceFinished(result: IssuanceFinishResult) {
            Log.d("IPRTesting", "OnIssuanceFinish")
            Log.d("SubmissionHelper",  "Sub helper on issuance finish, callback = ${issuanceCallback}")
            issuanceCallback(result)
        }

        override fun onAuthRequired(rollback: (Runnable) -> Unit) {
            // Hands the service a Runnable. When it runs, it posts a new doSubmission with the
            // current submitCallback onto the main thread.
            rollback(Runnable { Handler(Looper.getMainLooper()).post { doSubmission(submitCallback) } })
        }

        override fun onRpcError(service: EidAPI, error: JSONRPCException) {
            listener.hideLoading()
            // Cleared before the 1004 branch so that the resubmission posted by onAuthRequired
            // passes doSubmission's submitting check.
            submitting = false
            if (error.code == 1004) {
                // Error 1004: roll back through the service and submit again
                onAuthRequired { service.rollBack(it) }
                return
            }
            // Any other RPC code fails the pending submission and, when the host has a context,
            // shows a dialog for the error.
            submitCallback?.invoke(false)
            Log.d("SubmissionHelper", "RPC Error ${error.code}: ${error.message}" )
            listener.context?.let {
                ErrorDialogHelper.showError(error, it)
            }
        }

        // Each failed step hides the loader, shows its own message and stops. sign is requested
        // only once there is a claim UID, an identity key handle and a signature.
        private fun handleIssuanceRegister(claimUid: String?) {
            Log.d("ISSUANCE", "Issuance register...")
            if (claimUid == null) {
                listener.hideLoading()
                listener.showMessage(R.string.I2)
                return
            }
            val claim = Base64.decode(claimUid, Base64.DEFAULT) ?: run {
                listener.hideLoading()
                listener.showMessage(R.string.H2)
                return
            }
            val identityAlias = AppSettings.identityKeyHandle
            if (identityAlias == null) {
                listener.hideLoading()
                listener.showMessage(R.string.K2)
                return
            }

            // Signs the decoded claim UID bytes with the key under identityKeyHandle. The
            // signature is sent as base64 with no line breaks.
            val signature = NativeCrypto.sign(identityAlias, 2, claim)
            if (signature == null) {
                listener.hideLoading()
                listener.showMessage(R.string.Y1)
                return
            }

            issuanceService.sign(Base64.encodeToString(signature, Base64.NO_WRAP))
        }
    }

    private val proofingService = ProofingService(submissionCallbacks)
    /**
     * Created after submissionCallbacks, which it needs. The callbacks reach it only once a
     * registration answer arrives from this same service.
     */
    private val issuanceService: IssuanceService = IssuanceService(submissionCallbacks)

    /**
     * Passes a scanned tag to every waiter queued so far, then forgets both the tag and the
     * waiters. With no waiters, the tag is dropped.
     */
    fun onTagDiscovered(tag: Tag) {
        Log.d("SubmissionHelper", "Got tag, calling listeners ${tagListeners.size}")
        pendingTag = tag
        for (listener in tagListeners) {
            listener(tag)
        }
        pendingTag = null
        tagListeners = listOf()
    }

    /**
     * A callback registered from inside a waiter gets the current tag at once. From anywhere else,
     * it is queued for the next scan.
     */
    fun awaitTag(callback: (Tag) -> Unit) {
        pendingTag?.let {
            Log.d("SubmissionHelper", "Have tag, calling callback ${tagListeners.size}")
            callback(it)
            // Consume the tag to prevent each additional scan from triggering the listeners
            pendingTag = null
        } ?: run {
            Log.d("SubmissionHelper", "updating listeners ${tagListeners.size}")
            tagListeners += listOf(callback)
        }
    }

    /**
     * The callback is stored before registering because the result arrives later through
     * onRegistered. Only the complete-registration branch leads to onIssuanceFinished.
     */
    fun requestIssuance(callback: (IssuanceFinishResult) -> Unit) {
        Log.d("SubmissionHelper", "Doing full issuance - NATIVE")
        listener.showLoading()
        issuanceCallback = callback
        issuanceService.register()
    }

    /**
     * The claims reach this callback only when shouldDoCompleteRegistration is false.
     */
    fun requestVerificationClaims(callback: (List<Eidme.Claim>) -> Unit) {
        listener.showLoading()
        verificationClaimsCallback = callback
        issuanceService.register()
    }

    /**
     * Runs synchronously and calls back on the caller's thread. Example: three parsed claims give
     * three output claims. Each is a copy whose metadata holds a newly generated token id as
     * claimUid, and a claim is kept only if its type is non-null.
     */
    fun addClaimMetadata(claims: ByteArray, callback: (Eidme.Claims) -> Unit) {
        val claims = Eidme.Claims.newBuilder(Eidme.Claims.parseFrom(claims))

        val claimsBuilder = Eidme.Claims.newBuilder()

        for (claim in claims.claimsList) {
            val metaBuilder = Eidme.Meta.newBuilder()
            metaBuilder.claimUid = NativeCrypto.generateTokenId()

            val claimBuilder = Eidme.Claim.newBuilder(claim)
            claimBuilder.metadata = metaBuilder.build()
            if (claim.type != null) {
                claimsBuilder.addClaims(claimBuilder)
            }
        }
        val updatedClaims = claimsBuilder.build()

        callback(updatedClaims)
    }

    /**
     * The optional callback receives true only on a PASS score. With no callback, the raw results
     * go to listener.onSubmissionResults.
     */
    fun doSubmission(callback: ((Boolean) -> Unit)? = null) {
        Log.d("SubmissionHelper", "TransferProgress: Prepping submission")

        Log.d("SubmissionHelper", "doSubmission called -- NATIVE test")

        // A call made while a run is in progress is ignored, and its callback is never invoked.
        if (submitting) {
            return
        }

        Log.d("SubmissionHelper", "doSubmission starting submit -- NATIVE test")

        submitting = true
        // Kept for the service callbacks and for the resubmission in onAuthRequired.
        submitCallback = callback

        Log.d("SubmissionHelper", "TransferProgress: Prepping submission 2")

        // use "0,0" as the location if missing
        listener.context?.let { context ->
            listener.showLoading()
            LocationHelper.requestLocation(context) { location ->
                Log.d("SubmissionHelper", "TransferProgress: Got location")
                var loc = "0,0"

                // without a location, abort when home location matching is required
                if (location == null) {
                    // Only a scoreConfig value of exactly 1 aborts. Any other value, or no value,
                    // continues with "0,0".
                    if (AppSettings.scoreConfig["userAtHomeLocationMatching"] == 1) {
                        Log.d("SubmissionHelper", "TransferProgress: Failed location ${location} : UserAtHomeMatching=${AppSettings.scoreConfig["userAtHomeLocationMatching"]}")
                        listener.hideLoading()
                        submitting = false
                        callback?.invoke(false)
                        return@requestLocation
                    }
                }
                if (location != null) {
                    // Example: latitude 45.5 and longitude -73.6 give "45.5,-73.6".
                    loc = "${location.latitude},${location.longitude}"
                }

                // Phone info is written before PII is read, so when the phone-information group
                // exists, the submitted PII carries the fresh values.
                updatePhoneInfo(loc) {
                    Log.d("SubmissionHelper", "TransferProgress: Phone info updated")

                    Log.d("SubmissionHelper", "Got phone info NATIVE test")
                    val service = ProofingService(submissionCallbacks)
                    // Recorded before the PII read, so it holds the location that was sent even if
                    // the submission later fails.
                    AppSettings.lastSubmittedLocation = loc

                    RealmManager.getAllPII {
                        // submit on the main thread
                        Handler(Looper.getMainLooper()).post {
                            service.submit(it, null)
                        }
                    }
                }
            }
        } ?: run {
            // no context: abort the submission
            submitting = false
            callback?.invoke(false)
        }
    }

    interface Listener {
        fun showError(code: Int, error: EidAPI.HTTPError? = null)
        fun onSubmissionResults(results: ArrayList<Any>)
        fun showLoading()
        fun hideLoading()
        fun showMessage(messageId: Int)
        val context: Context?
    }

    companion object {
        /**
         * Refreshes the stored phone-information PII and calls back once it is written. If no such
         * group exists, it calls back at once with nothing changed.
         */
        fun updatePhoneInfo(location: String, callback: () -> Unit) {
            val make = android.os.Build.MANUFACTURER
            val model = android.os.Build.MODEL
            val timestamp =
                SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(Date(System.currentTimeMillis()))
            val timezone = java.util.TimeZone.getDefault().id

            RealmManager.getPIIGroup(
                ClaimUtils.DocumentType.PHONE_INFORMATION.name
            ) { group ->
                if (group == null) {
                    callback()
                    return@getPIIGroup
                }
                group.expanded = true
                // Needs the group's document and title to be set; the !! operators throw if either
                // is null.
                RealmManager.getPIIsForGroup(group.document!!, group.title!!) {
                    for (value in it) {
                        value.updated = System.currentTimeMillis()
                        value.inputMethod = ClaimUtils.InputMethods.API.name
                        value.informationType = ClaimUtils.InformationType.TEXT.name
                        value.jurisdiction = ClaimUtils.Jurisdiction.C0_R0.name
                        value.evidenceSource = ClaimUtils.EvidenceSource.PHONE.name

                        // This field gets a different information type, but it falls to the else
                        // branch below, so its value is set to null.
                        if (value.identifier == "safetynet_response") {
                            value.informationType = ClaimUtils.InformationType.PASSIVE_WITH_INTEGRITY.name
                        }

                        // Known identifiers get fresh values, phone_number_mobile keeps its stored
                        // value, and every other identifier is cleared to null.
                        value.value = when (value.identifier) {
                            "make" -> make
                            "model" -> model
                            "timestamp" -> timestamp
                            "timezone" -> timezone
                            "location" -> location
                            "phone_number_mobile" -> value.value
                            else -> null
                        }
                    }

                    // The callback runs only after updatePIIs completes, and doSubmission relies
                    // on this before it reads PII.
                    RealmManager.updatePIIs(it) {
                        Log.d("SubmissionHelper", "updatePII running callback")
                        callback()
                    }
                }

                // Called after getPIIsForGroup is started, not inside its callback, so saving the
                // expanded group does not wait for the field updates.
                RealmManager.updatePIIGroup(group)
            }
        }
    }
}
