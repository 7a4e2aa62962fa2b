/*
 * Runs two-step registration on the RegAPIv2 endpoint. beginRegistration sends email, code and
 * AppSettings.stateCounter as "begin" and forwards the returned challenge to onChallengeReceived.
 * The caller then answers with completeRegistration, which sends the public keys, push details,
 * app info and challenge response as "complete". That handler stores rs_uuid, passes the decoded
 * server_key with a freshly generated alias to NativeCrypto.encodeBase64 and saves the result,
 * then sets preRegistered and calls onRegistrationComplete. The listener is held only weakly, so
 * once it is released, results are dropped without a callback.
 */
package ca.sollanor.eidmemobilesdk.eidapis.regServices

import android.util.Base64
import android.util.Log
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import com.google.firebase.FirebaseApp
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

open class RegisterService(listener: PreregisterServiceListener) :
    RegAPIv2(listener) {

    interface PreregisterServiceListener : EidAPI.EidAPIListener {
        fun onRegistrationComplete(rsUUID: String, scoreConfig:JSONObject?)
        /**
         * This class calls it with the challenge alone, so isRetry is false and the callback does
         * nothing.
         */
        fun onChallengeReceived(challenge: String, isRetry:Boolean = false,  callback: () -> Unit = {})
    }

    private val listenerRef4: WeakReference<PreregisterServiceListener>

    init {
        // Compares class names, so only a listener whose class name equals EidAPI.EidAPIListener's
        // is rejected; the throw happens before listenerRef4 is set.
        if (listener.javaClass.name == EidAPI.EidAPIListener::class.java.name) {
            throw RuntimeException("Do not init with super class listener.")
        }
        listenerRef4 = WeakReference(listener)
    }

    fun beginRegistration(email: String, code: String) {
        val jclient = JSONRPCClient()

        val params = JSONObject()
        try {
            params.apply {
                this.accumulate("email", email)
                this.accumulate("code", code)
                this.accumulate("stateCounter", AppSettings.stateCounter)
                Log.d("RegisterService", "Begin params: $email, $code ")
                Log.d("RegisterService", "Register begin state: ${AppSettings.stateCounter}")
            }
        }
        catch (e: JSONException) {
            // Building params failed, so the error is reported as -200 and the method returns
            // without queueing a request.
            if (listenerRef4.get() != null) {
                listenerRef4.get()?.onRpcError(
                    this,
                    JSONRPCException(-200, "Failed to start call", null)
                )
            }
            return
        }

        jclient.enqueueRequest(0, "begin", params)

        call(jclient, { objects ->
            var challenge: String? = null
            objects.forEach { obj ->
                val respObj = obj as JSONObject

                // optString gives "" when challenge is missing, so the null check below only trips
                // when the result list is empty.
                challenge = respObj.optString("challenge")
            }
            if (challenge == null || listenerRef4.get() == null) return@call
            listenerRef4.get()?.onChallengeReceived(challenge!!)
        })
    }

    fun completeRegistration(
        pubKey: String,
        rsaPubKey: ByteArray,
        pushToken: String,
        appInfo: String,
        challenge: String
    ) {
        val jclient = JSONRPCClient()
        val params = JSONObject()
        // FirebaseApp.getInstance throws IllegalStateException when Firebase has not been
        // initialized, and this happens before the try block.
        Log.d("RegisterService", "Sending app info: $appInfo - sender is ${FirebaseApp.getInstance().options.gcmSenderId}")
        try {
            params.apply {
                this.accumulate(
                    "encryption_key",
                    Base64.encodeToString(rsaPubKey, Base64.NO_WRAP)
                )
                // With transactions disabled, "none" is sent for the push token and the FCM id
                this.accumulate("push_token", if (!AppSettings.disableTransactions) pushToken else "none")
                this.accumulate("app_info", appInfo)
                this.accumulate("identity_key", pubKey)
                this.accumulate("challenge_response", challenge)
                this.accumulate("stateCounter", AppSettings.stateCounter)
                // Like push_token, this falls back to "none" when transactions are disabled, so
                // the request then carries no Firebase sender id.
                this.accumulate(
                    "fcm_id", if (!AppSettings.disableTransactions) FirebaseApp.getInstance().options.gcmSenderId else "none"
                )
                Log.d("RegisterService", "params: $params")
            }
        }
        catch (e: JSONException) {
            if (listenerRef4.get() != null) {
                listenerRef4.get()?.onRpcError(
                    this,
                    JSONRPCException(-200, "Failed to start call", null)
                )
            }
            return
        }

        jclient.enqueueRequest(0, "complete", params)

        call(jclient, { objects ->
            if(AppSettings.transferringIdentity) AppSettings.preRegisteredIdentityTransfer = true
            var rsUUID: String? = null
            var cfigObj: JSONObject? = null
            objects.forEach { obj ->
                val respObj = obj as JSONObject

                // Unlike the begin handler, the null fallback makes a missing rs_uuid stay null,
                // which stops the flow at the check below.
                rsUUID = respObj.optString("rs_uuid", null)
                Log.d("RegisterService", "TransferProgress: RsUUID $rsUUID")
                // Written even when null, clearing any rs_uuid stored earlier.
                AppSettings.rsUUID = rsUUID
                // A result without score_config skips key storage and leaves cfigObj untouched,
                // but rsUUID is already kept.
                val scoreConfig = respObj.optJSONObject("score_config") ?: return@forEach
                val serverKey = Base64.decode(respObj.optString("server_key"), Base64.NO_WRAP)
                Log.d("RegisterService", "serverKey: ${serverKey.size} bytes")

                // A new alias is generated for every result that carries a score config, and
                // serverKeyAlias and encryptedServerKey are replaced together.
                val intEndKey = NativeCrypto.generateTokenId()
                AppSettings.serverKeyAlias = intEndKey
                Log.d("RegisterService", "serverKeyAlias: ${AppSettings.serverKeyAlias}")
                AppSettings.encryptedServerKey = NativeCrypto.encodeBase64(intEndKey, serverKey)
                Log.d("RegisterService", "encryptedServerKey: ${AppSettings.encryptedServerKey}")
                cfigObj = scoreConfig
            }

            // preRegistered stays unset when rs_uuid is missing or the listener is gone.
            if (rsUUID == null || listenerRef4.get() == null) return@call
            Log.d("RegisterService", "PreReg set to true")

            AppSettings.preRegistered = true

            // cfigObj may be null here when no result had a score_config.
            listenerRef4.get()?.onRegistrationComplete(rsUUID.toString(), cfigObj)
        })
    }

    companion object
}
