package ca.sollanor.eidmemobilesdk.eidapis.regServices

import android.os.Handler
import android.os.Looper
import android.util.Log
import ca.sollanor.eidmemobilesdk.data.AppSettings
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Posts plain JSON to its own endpoint with OkHttp instead of going through JSON-RPC.
 */
class InPersonRegStartService(private val listener: InPersonRegStartListener) : RegAPIv2(listener) {


    override val endpointName: String
        get() = "api/inpersonreg/v1/pos-transaction"

    /**
     * callback runs for a successful HTTP response. An error status, or a network failure as status
     * 499, goes to the listener's onHttpError on the main thread instead, as EidAPI reports them.
     */
    fun sendRequest(email: String, callback: () -> Unit) {
        val client = OkHttpClient()
        val params = JSONObject().apply {
            put("email", email)
            put("rp_client_id", AppSettings.apiClientId)
            put("rp_client_secret", AppSettings.apiSecret)
        }

        // No media type is given here; the Content-Type header below declares JSON.
        val requestBody = params.toString().toRequestBody()
        val request = Request.Builder()
            .method("POST", requestBody)
            .header("Content-Type", "application/json")
            .url("${AppSettings.eidServer}/$endpointName")
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Handle failure
                Log.d("response",e.stackTrace.toString())
                reportHttpError(499, e.message.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                // Handle success
                Log.d("pass response",response.body.toString())
                response.close()
                if (!response.isSuccessful) {
                    reportHttpError(response.code, response.message)
                    return
                }
                // OkHttp delivers this on a background thread, so callback does not run on the
                // main thread.
                callback()
            }
        })
    }

    /** Hands the listener the error on the main thread, worded as EidAPI words an HTTP error. */
    private fun reportHttpError(statusCode: Int, message: String) {
        Handler(Looper.getMainLooper()).post {
            listener.onHttpError(this, HTTPError(statusCode, "HTTP Error $statusCode", "Something went wrong: $message", 0))
        }
    }

    companion object
}
