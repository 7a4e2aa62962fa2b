package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import android.util.Log
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.AppU2F
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import okhttp3.Headers
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

open class PostRegAPI(listener: EidAPI.EidAPIListener) : EidAPI(listener) {

    override val endpointName: String
        get() = "api/me/v1/rpc"

    //challenge from server for client authentication
    private var challenge: String? = null


    companion object

    /**
     * Signs a request only after onRetry has stored a challenge and the device holds both an API
     * key handle and a phone UUID; in any other case the base headers go out unchanged.
     */
    @Synchronized
    override fun buildHeaders(): Headers.Builder {

        val a_hdr = super.buildHeaders()

        if (!isEnabled)
            return a_hdr;

        //hardened session test
        val apiAuthKeyHandle = AppSettings.apiAuthKeyHandle
        if (apiAuthKeyHandle == null) { // the user is not post-registered, so just return the normal headers
            return a_hdr
        }
        val phoneUUID = PostRegSettings.phoneUUID
        if (phoneUUID == null) { // the user is not post-registered, so just return the normal headers
            return a_hdr
        }

        val authReq = AppU2F.createAuthRequest(challenge, apiAuthKeyHandle, baseUrl!!)
        Log.d("PostRegAPI", "apiAuthHandle: $apiAuthKeyHandle")
        val authResp = EIDMeMainFragment.getAppU2F()?.authenticate(authReq)
        Log.d("PostRegAPI", "TransferProgress: Auth resp = "+ authResp+
                ", phoneUUID = " + phoneUUID)

        // Cleared before the header is built, so each challenge signs at most one request and the
        // next one needs a fresh retry. This happens even when phoneUUID is empty.
        isEnabled = false

        //TODO: web data structure definition
        val authJson = JSONObject()
        if (phoneUUID.isNotEmpty()) {
            try {
                authJson.accumulate("key_handle", apiAuthKeyHandle)
                authJson.accumulate("phone_uuid", phoneUUID)
                authJson.accumulate("signature", authResp)

                val authStr: String = authJson.toString()

                // The header value is the scheme name, a space, then JSON holding key_handle,
                // phone_uuid and signature.
                a_hdr.add("Authorization", "Sollanor-ECC $authStr")
            } catch (e: JSONException) {
            }
        }
        return a_hdr
    }

    // this function decides what to do when the server replies a "retry"

    override fun onRetry(response: Response) {
        Log.d("ONLINEAPI", "Starting session")
        //server sends initial challenge in response header
        val respHeaders = response.headers
        val key = "Www-Authenticate"

        // Without this header the challenge and isEnabled keep their old values.
        val authAuthHdr = respHeaders[key] ?: return

        if (!authAuthHdr.startsWith("Sollanor-ECC")) {
            Log.d("ONLINEAPI", "Authenticate resp hdr prefix not found.")
            return
        }
        val authValue = extractAuthValue(authAuthHdr)
        if (authValue == null) {
            Log.d("ONLINEAPI", "Could not parse out authenticate header prefix.")
            return
        }

        try {
            //TODO: web data struct definition
            val serverResp = authValue
            val authChalObj = JSONObject(serverResp)
            // optString yields "" when the key is absent, and isEnabled is still set below.
            challenge = authChalObj.optString("challenge")

            isEnabled = true //we have a valid challenge, set isEnabled to true;
        } catch (e: JSONException) {
        }
    }

    //extract the value following the "Sollanor-ECC " prefix of the Authenticate response hdr
    private fun extractAuthValue(authAuthHdr: String): String? {
        // Splitting "Sollanor-ECC {...}" gives ["", "{...}"]. A bare "Sollanor-ECC " leaves only [""]
        // once trailing empties are dropped, and a repeated prefix gives three parts; both return
        // null.
        val valuesStrArr = authAuthHdr.split("Sollanor-ECC ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (valuesStrArr.size != 2)
            return null

        return valuesStrArr[1].toString()
    }
}
