/*
 * Answers a server authentication challenge with a signed Authorization header for the
 * "api/reg/v2/rpc" endpoint. When a response carries a "Sollanor-ECC" Www-Authenticate header,
 * onRetry stores its challenge and sets isEnabled. The next buildHeaders call signs that challenge
 * through AppU2F and adds the signature, key handle and rsUUID as JSON. So onRetry must run before
 * a signed header can be built.
 */
package ca.sollanor.eidmemobilesdk.eidapis.proofingServices

import android.util.Log
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.AppU2F
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import okhttp3.Headers
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * api/reg/v2/rpc
 */
open class ProofingAPIv2(listener: EidAPI.EidAPIListener) : EidAPI(listener) {

    /**
     * Holds the challenge taken from the last parsed Www-Authenticate JSON, and stays null until
     * onRetry succeeds.
     */
    private var challenge: String? = null

    override val endpointName: String
        get() = "api/reg/v2/rpc"

    @Synchronized
    override fun buildHeaders(): Headers.Builder {

        // Sign the server challenge with our key handle
        val builder = super.buildHeaders()
        // Headers are signed only after onRetry has set isEnabled; before that the base headers go
        // out unchanged.
        if (!isEnabled) return builder

        val keyHandle = AppSettings.apiAuthKeyHandle ?: return builder
        val rsuuid = AppSettings.rsUUID ?: return builder
        val auth = AppU2F.createAuthRequest(challenge, keyHandle, baseUrl)
        Log.d(TAG, "Fido Count: - " + EIDMeMainFragment.getAppU2F()?.context?.fidoCounter)
        val sig = EIDMeMainFragment.getAppU2F()?.authenticate(auth) ?: return builder
        Log.d(TAG, "Signature: - <redacted>")
        Log.d(TAG, "RSUUID - $rsuuid")
        // Clearing the flag here makes each stored challenge signed once. If the key handle,
        // rsUUID or signature is missing, the early returns above leave the flag set.
        isEnabled = false

        val obj = JSONObject()
        try {
            // An empty rsUUID adds no Authorization header, even though the flag was already
            // cleared.
            if (!rsuuid.isEmpty()) {
                obj.accumulate("key_handle", keyHandle)
                obj.accumulate("rs_uuid", rsuuid)
                obj.accumulate("signature", sig)

                val authValue =  "Sollanor-ECC $obj"
                builder.add("Authorization", authValue)
                Log.d("ProofingAPIv2", "TransferProgress: $TAG headers auth =Sollanor-ECC <redacted>")
            }
        } catch (e: JSONException) {
            Log.d(TAG, "Sending headers: <redacted>")
            Log.d(
                "ProofingAPIv2",
                "TransferProgress: $TAG rsuuid is empty"
            )

            return builder
        }

        Log.d(TAG, "Sending Headers w Auth: <redacted>")
        return builder
    }

    override fun onRetry(response: Response)
    {
        val authHeader = response.headers.get("Www-Authenticate") ?: return
        if (!authHeader.startsWith("Sollanor-ECC")) return

        val authToken = extractEccToken(authHeader) ?: return
        try {
            // optString yields "" when the JSON has no "challenge" key; malformed JSON leaves the
            // challenge and flag unchanged.
            challenge = JSONObject(authToken).optString("challenge")
            isEnabled = true
        } catch (ex: JSONException) {
            Log.d("REGAPI", "Could not parse authenticate header.")
        }
    }

    private fun extractEccToken(hdr: String): String? {
        // "Sollanor-ECC {json}" splits into "" and "{json}", giving exactly two parts; a missing
        // space, a repeated prefix or an empty token gives another count and null.
        val parts = hdr.split("Sollanor-ECC ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (parts.size != 2) {
            return null
        }
        return parts[1]
    }

    companion object {
        private const val TAG = "ProofingAPIv2"
    }
}
