/*
 * Starts the add-documents flow on the pre-registration RPC endpoint inherited from RegAPIv2.
 * beginAddDocuments sends identifier, email and code as one "add_docs.begin" request and hands it
 * to call. The response handler reads the first result object and copies rs_uuid and the score
 * configuration into AppSettings. It derives the phone-number and integrated-transaction flags
 * from that configuration, then marks the app pre-registered and flags PostRegSettings as updated.
 * Only after those writes does it run the constructor's callback; errorListener is passed up to
 * RegAPIv2.
 */
package ca.sollanor.eidmemobilesdk.eidapis.regServices

import android.util.Log
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import ca.sollanor.eidmemobilesdk.helpers.Utils
import org.json.JSONObject

open class AddDocumentsService(
    errorListener: EidAPI.EidAPIListener,
    private val callback: () -> Unit
) : RegAPIv2(errorListener) {

    interface PreregisterServiceListener : EidAPI.EidAPIListener

    private val listener: EidAPI.EidAPIListener = errorListener

    fun beginAddDocuments(identifier: String, email: String, code: String) {
        val jclient = JSONRPCClient()

        val params = JSONObject().apply {
            this.accumulate("identifier", identifier)
            this.accumulate("email", email)
            this.accumulate("code", code)
        }


        jclient.enqueueRequest(0, "add_docs.begin", params)

        call(jclient, { objects ->
            Log.d(tag, objects.toString())
            objects.firstOrNull().let { obj ->
                val respObj = obj as JSONObject
                Log.d("RegistrationHelper", "TransferProgress: Setting rsUUID ${respObj.optString("rs_uuid")}")
                // optString yields an empty string, not null, when rs_uuid is missing, so rsUUID
                // is always overwritten here.
                AppSettings.rsUUID = respObj.optString("rs_uuid")
                // Use the server score configuration when available, and fall back
                // to an empty object when the server omits score_config.
                AppSettings.scoreConfig = respObj.optJSONObject("score_config") ?: JSONObject()
                // Flags missing from the score config default to false.
                AppSettings.requirePhoneNumber = Utils.toBooleanOrNull(AppSettings.scoreConfig.opt("mobileNumberRequired")) ?: false
                AppSettings.expectIntegratedTransaction = Utils.toBooleanOrNull(AppSettings.scoreConfig.opt("integratedTransactionsEnabled")) ?: false

                Log.d(tag, "Got score config ${AppSettings.scoreConfig}")
                // isAddressRequired is only logged here; this handler does not set it.
                Log.d(tag, "Requiring address ${AppSettings.isAddressRequired}")
                Log.d(tag, "Requiring phone number ${AppSettings.requirePhoneNumber}")

                AppSettings.preRegistered = true
                PostRegSettings.hasUpdated = true
            }
            // Runs after every AppSettings write above, so the callback sees the new values.
            this.callback()
        })
    }

    companion object {
        private const val tag = "AddDocumentsService"
    }
}
