/*
 * Runs a three-step issuance exchange over JSON-RPC. register asks the server for data to sign,
 * and sign submits the signature with the current state counter. finish collects the issued
 * certificate, claims and optional mDL data into an IssuanceFinishResult. Each step reports to the
 * listener through a WeakReference, so results are dropped once the listener has been collected.
 * finish also writes transaction details into AppSettings and gathers card entries from Realm
 * before it reports.
 */
package ca.sollanor.eidmemobilesdk.eidapis.proofingServices

import android.util.Base64
import android.util.Log
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.sollanor_image_understanding.Native.sollanorImageProcessing
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.mdlRealm.MDLData
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.dataModels.IssuanceFinishResult
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import ca.sollanor.eidmemobilesdk.helpers.Utils
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class IssuanceService(listener: IssuanceServiceListener) : ProofingAPIv2(listener) {
    /**
     * Every success callback below reads the listener through this reference. A collected listener
     * receives nothing, and finish only logs that the listener is null.
     */
    private val listenerRef2 = WeakReference<IssuanceServiceListener>(listener)

    fun register() {
        val req = JSONRPCClient()
        val params = JSONObject()
        // maintainSubject is sent only when AppSettings.subject is set; otherwise the parameters
        // are empty.
        if (AppSettings.subject != null) params.put("maintainSubject", AppSettings.subject)
        req.enqueueRequest(0, "issuance.register", params)
        call(req) { responseJson ->
            for (response in responseJson) {
                response as JSONObject
                val dataToSign = response.optString("data_to_sign")
                val listener = this.listenerRef2.get()
                if (listener != null) {
                    listener.onRegistered(
                        responseJson,
                        dataToSign,
                    )
                    return@call
                }
            }
            listenerRef2.get()?.onRegistered(responseJson, null)
        }
    }

    fun sign(signature: String, oldKeySignature: String? = null) {
        val req = JSONRPCClient()
        val params = JSONObject()
        // oldKeySignature is added only when given. A JSONException while building the parameters
        // abandons the step silently, with no RPC and no listener callback.
        try {
            params.put("signature", signature)
            params.put("stateCounter", AppSettings.stateCounter)
            if (oldKeySignature != null) {
                params.put("oldKeySignature", oldKeySignature)
            }
        } catch (e: JSONException) {
            return
        }
        req.enqueueRequest(0, "issuance.sign", params)
        call(req) { responseJson ->
            for (response in responseJson) {
                response as JSONObject
                // Only an object carrying "needs_payment" decides the flag; if no object carries
                // it, onSigned gets false below. Example: responses [{}, {"needs_payment":true}]
                // give true from the second object.
                if (response.has("needs_payment")) {
                    val listener = this.listenerRef2.get()
                    if (listener != null) {
                        listener.onSigned(
                            responseJson,
                            response.optBoolean("needs_payment"),
                        )
                        return@call
                    }
                }
            }
            listenerRef2.get()?.onSigned(responseJson, false)
        }
    }

    fun finish() {
        val req = JSONRPCClient()
        val params = JSONObject()
        try {
            // A JSONException here prints the stack trace and sends no request.
            params.put("stateCounter", AppSettings.stateCounter)
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }
        req.enqueueRequest(0, "issuance.finish", params)
        call(req) { responseJson ->
            Log.d(TAG, "Issuance finish result: ${responseJson.size} responses")
            for (response in responseJson) {
                response as JSONObject
                // Any response object lacking one of these four keys ends processing of the whole
                // response. Later objects are not examined and no callback fires.
                if (!response.has("phone_uuid")) return@call
                if (!response.has("certificate")) return@call
                if (!response.has("authority_cert")) return@call
                if (!response.has("claims")) return@call
                for (k in response.keys()) {
                    Log.d(
                        TAG,
                        "Issuance result key: $k",
                    )
                }
                // A transaction_id marks a pending transaction. The RP name is stored as the
                // pending one only when no integrated transaction is expected and none has failed;
                // otherwise it is stored as the integrated one. The attempt counter rises in both
                // cases.
                if (response.has("transaction_id")) {
                    AppSettings.pendingTransactionId =
                        response.optString("transaction_id")
                    if (!AppSettings.expectIntegratedTransaction &&
                        !AppSettings.integratedTransactionFailed
                    ) {
                        AppSettings.pendingTransactionRpName =
                            response.optString("rp_name")
                    } else {
                        AppSettings.integratedTransactionRpName =
                            response.optString("rp_name")
                    }
                    AppSettings.integratedTransactionAttemptNumber++
                }
                // mDL data is kept only when "mdl_issuerSigned" is present, decrypts under the
                // comm key alias, and verifyIssuerSigned against the auth master list returns 0.
                // Any nonzero result, or an absent field, yields an empty ByteArray.
                val mdlData: MDLData =
                    if (response.has("mdl_issuerSigned")) {
                        Log.d(TAG, "No MDL Data")

                        val deviceInfo: String? =
                            response.optString("mdl_issuerSigned")
                        val deviceInfoVec =
                            NativeCrypto.decrypt(
                                AppSettings.commKeyAlias,
                                1,
                                Base64.decode(deviceInfo, Base64.NO_WRAP),
                            )

                        val masterlistPath: String = Utils.getAuthMasterListPath()
                        if (sollanorImageProcessing.verifyIssuerSigned(
                                deviceInfoVec!!,
                                deviceInfoVec.size.toLong(),
                                masterlistPath,
                            ) != 0
                        ) {
                            Log.e(TAG, "Failed to verify mdl")
                            MDLData(data = ByteArray(0))
                        } else {
                            MDLData(data = deviceInfoVec)
                        }
                    } else {
                        MDLData(data = ByteArray(0))
                    }
                val uuid = response.optString("phone_uuid")
                val certChain = response.optString("certificate")
                val authCert = response.optString("authority_cert")
                val subjectAltChain = response.optString("claims")
                val savedCardImages = ArrayList<String>()
                // The rest of the result is assembled inside the Realm query callback, so the
                // listener is called from there rather than directly from the call block.
                RealmManager.getPIIGroups(true) { results ->
                    var enteredCardsSerialized = JSONArray()
                    // In-person registration reuses the stored enteredCards JSON unchanged.
                    // Otherwise each PII group becomes a "title;document" string, e.g. title
                    // "Passport" and document "P1" give "Passport;P1". Hidden groups also add
                    // their document side files to savedCardImages.
                    if (AppSettings.doInPersonReg) {
                        enteredCardsSerialized = JSONArray(AppSettings.enteredCards)
                    } else {
                        for (entry in results) {
                            enteredCardsSerialized.put(entry.title + ";" + entry.document)
                            Log.d(TAG, "group: $entry")
                            if (entry.isHidden()) savedCardImages.addAll(
                                Utils.getDocumentSideFiles(
                                    entry.document,
                                ),
                            )
                        }
                    }
                    Log.d(TAG, "enteredCards: $enteredCardsSerialized")
                    Log.d(TAG, "serverKeyAlias: ${AppSettings.serverKeyAlias}")
                    Log.d(
                        TAG,
                        "encryptedServerKey: ${AppSettings.encryptedServerKey}",
                    )
                    // Takes the key handles and identifiers from AppSettings at the moment the
                    // callback runs. Selected jurisdictions are joined with "^", e.g. [ON, QC]
                    // becomes "ON^QC".
                    val handles =
                        IssuanceFinishResult.AppKeyHandles(
                            AppSettings.regEmail,
                            AppSettings.rsUUID,
                            AppSettings.apiAuthKeyHandle,
                            AppSettings.identityKeyHandle,
                            AppSettings.commKeyAlias,
                            AppSettings.credStore,
                            AppSettings.credKeyHandle,
                            AppSettings.serverKeyAlias,
                            AppSettings.encryptedServerKey,
                            AppSettings.selectedJurisdictions.joinToString("^"),
                            AppSettings.documentImageEncryptionKey,
                        )
                    Log.d(TAG, "Got uuid: ${response.optString("transaction_uuid")}")
                    Log.d(TAG, "Expecting t = ${AppSettings.expectIntegratedTransaction}")
                    // Set only for a non-blank transaction_uuid. An absent "rp_name" gives an
                    // empty string.
                    val transactionInfo =
                        if (!response.optString("transaction_uuid").isNullOrBlank()) {
                            mapOf(
                                "transaction_uuid" to response.getString("transaction_uuid"),
                                "rp_name" to response.optString("rp_name"),
                            )
                        } else null
                    // The result carries the whole response list as strings, alongside the fields
                    // taken from this object. Its sixth argument is always null, and
                    // transactionInfo is null unless a non-blank transaction_uuid arrived.
                    this.listenerRef2.get()?.let {
                        it.onIssuanceFinished(
                            IssuanceFinishResult(
                                ArrayList(responseJson.map { it.toString() }),
                                uuid,
                                certChain,
                                authCert,
                                subjectAltChain,
                                null,
                                enteredCardsSerialized.toString(),
                                savedCardImages.filterNotNull(),
                                AppSettings.passportIssuingCountry,
                                handles,
                                mdlData,
                                transactionInfo
                            ),
                        )
                    } ?: Log.d("ISSUANCE", "ISSUANCE LISTENER NULL")
                }
            }
        }
    }

    interface IssuanceServiceListener : EidAPI.EidAPIListener {
        /**
         * serv_r is null only when the response list is empty; otherwise it is the first object's
         * "data_to_sign", possibly empty.
         */
        fun onRegistered(
            jsonRpcDataBlock: ArrayList<Any>,
            serv_r: String?,
        )

        fun onSigned(
            jsonRpcDataBlock: ArrayList<Any>,
            needsPayment: Boolean,
        )

        fun onIssuanceFinished(result: IssuanceFinishResult)
    }

    companion object {
        private const val TAG: String = "ISSUANCE"
    }
}
