/*
 * Sends one JSON-RPC "request_registration" call for an email address and reports the outcome to a
 * weakly held listener. The constructor rejects a listener whose runtime class name equals that of
 * EidAPI.EidAPIListener. requestRegistration builds the parameters and enqueues the request with
 * id 0. It then hands the client to the inherited call, whose callback turns the results into
 * flags for onRegistrationResult.
 */
package ca.sollanor.eidmemobilesdk.eidapis.regServices

import android.util.Log
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.helpers.Utils
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

class RequestRegisterService(listener: RegisterServiceListener) : RegisterService(listener) {

    interface RegisterServiceListener: PreregisterServiceListener {
        fun onRegistrationResult(success: Boolean, inPerson: Boolean)
    }

    init {
        if (listener.javaClass.name == EidAPI.EidAPIListener::class.java.name) {
            //ended up with eidapi
            throw RuntimeException("Do not init with super class listener.")
        }
    }

    /**
     * Held weakly so this service does not keep the listener alive; once it is collected, results
     * and errors are silently dropped.
     */
    private val listenerRef5: WeakReference<RegisterServiceListener> = WeakReference(listener)

    fun requestRegistration(email: String) {
        Log.d("RequestRegisterService", "Requesting registration for $email")

        val rpc = JSONRPCClient()
        val params = JSONObject()

        val clientInfo = Utils.buildClientInfo()
        try {
            params.accumulate("email", email)
            params.accumulate("type", "remote")
            params.accumulate("app_info", clientInfo)
        } catch (e: JSONException) {
            // A parameter failure is reported as error -200, and the method returns before any
            // request is sent.
            listenerRef5.get()?.let {
                it.onRpcError(
                    this,
                    JSONRPCException(-200, "Failed to start call", null)
                )
            }
            return
        }

        rpc.enqueueRequest(0, "request_registration", params)
        this.call(rpc) {
            var success = false
            var inPerson = false

            // With several results the last one's flags win; with none, or with missing keys,
            // optBoolean leaves both false.
            it.forEach { result ->
                val res: JSONObject = result as JSONObject
                success = res.optBoolean("success")
                inPerson = res.optBoolean("inperson")
            }
            listenerRef5.get()?.onRegistrationResult(success, inPerson)
        }
    }

    companion object
}
