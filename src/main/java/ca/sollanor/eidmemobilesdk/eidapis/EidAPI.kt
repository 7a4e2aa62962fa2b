/*
 * Sends JSON-RPC batches taken from a JSONRPCClient as POSTs to the configured eID server and
 * routes the replies: results go to the caller's handler, and RPC and HTTP errors go to a weakly
 * held EidAPIListener. The companion's initialize must run before any call, because post uses the
 * shared OkHttpClient it builds with a persistent cookie jar and TLS setup. call hands a response
 * callback to post, which enqueues the request and turns network failures into synthetic 498 or
 * 499 responses, so every outcome goes through the same status-code switch. Status 401 and 500 are
 * retried up to twice after the onRetry hook, and an RPC error with code 20 asks the listener to
 * authenticate, offering rollBack.
 */
package ca.sollanor.eidmemobilesdk.eidapis

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import ca.sollanor.eidmemobilesdk.EidMeActivity
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import com.franmontiel.persistentcookiejar.ClearableCookieJar
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.SocketTimeoutException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Subclasses can change endpointName, headers, isEnabled and onRetry. retryCount belongs to the
 * instance, so overlapping calls on one instance share a single counter.
 */
open class EidAPI(listener: EidAPIListener) {
    /**
     * Held weakly so the API does not keep the listener alive; once the listener is collected,
     * every listener callback is skipped.
     */
    private val listenerRef: WeakReference<EidAPIListener>
    /**
     * Counts retries after 401 or 500; it is set back to 0 on a 200, on any other status, and when
     * the retry limit is reached.
     */
    private var retryCount = 0
    /**
     * Set in post from the payload's method field; it holds "-1" until the first post.
     */
    private var lastMethod = "-1"

    open val endpointName: String
        get() = "api"

    val baseUrl: String
        get() = AppSettings.eidServer

    /**
     * With the default endpointName, a server setting of X gives X/api.
     */
    val fullUrl: String
        get() = "$baseUrl/$endpointName"

    open var isEnabled = false

    interface ResultsHandler

    interface AuthHandler

    interface EidAPIListener {
        fun onAuthRequired(rollBackCallback: (Runnable) -> Unit)
        fun onRpcError(api: EidAPI, error: JSONRPCException)
        fun onHttpError(api: EidAPI, error: HTTPError)
    }

    /**
     * Passed to onHttpError; every HTTPError built here passes 0 as data.
     */
    inner class HTTPError(val statusCode: Int, val title: String, val message: String, private val data: Any)

    /**
     * Takes the client's batch payload once and delegates to the private overload. The handler
     * runs later on an OkHttp callback thread, not on the caller's thread.
     */
    fun call(client: JSONRPCClient, resultsHandler: (ArrayList<Any>) -> Unit) = call(client, client.takeBatchPayload(), resultsHandler)

    // The payload is taken from the client once, so a retry sends the same requests again.
    private fun call(client: JSONRPCClient, payload: String?, resultsHandler: (ArrayList<Any>) -> Unit) {
        val headers = buildHeaders()
        /**
         * A null or empty payload throws on the caller's thread, before anything is sent.
         */
        if (payload.isNullOrEmpty()) {
            Log.d("EIDAPI", "Payload empty")
            throw RuntimeException("Cannot call API without providing an RPC payload.")
        }
        Log.d("EIDAPI", "Making Post apiCallCount: ${APICallCounter.requestCount} apiResponseCount: ${APICallCounter.errorCount}")

        post(payload, headers, responseCallback = { response ->
            if (AppSettings.enableDebugToasts) {
                // Toasts must be shown from the main looper, but this callback runs on an OkHttp
                // thread.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(EidMeActivity.activityRef!!.get(), "Resp: ${JSONObject(payload).get("method")} -- ${response.code}", Toast.LENGTH_SHORT).show()
                }
            }
            Log.d("EIDAPI", "Got response ${APICallCounter.errorCount} $payload - NATIVE")
            val u2f = EIDMeMainFragment.getAppU2F()
            Log.d("EIDAPI", "App U2F is null NATIVE - ${u2f == null}")
            when (response.code) {
                200 -> {
                    Log.d("EIDAPI", "200")
                    retryCount = 0
                    // Only a 200 body is read. body.string() consumes it, so the text is read once
                    // and handed to the client's parser, which reports each RPC error through
                    // handleRpcError.
                    response.body!!.let { body ->
                        try {
                            val jsonResponse = body.string()
                            // A null or empty result list skips the handler, so resultsHandler
                            // runs only when there is at least one result.
                            client.parseResponses(jsonResponse) { error -> handleRpcError(error) }?.takeIf { it.isNotEmpty() }?.let { results ->
                                Log.d("EIDAPI", "json response: ${results.size} results")
                                results.forEach { result ->
                                    try {
                                        // Any result object with stateCounter updates
                                        // AppSettings.stateCounter: an Int is stored as is, a
                                        // String such as "42" is parsed to 42, and other types or
                                        // unparsable strings leave it unchanged.
                                        val resultValue = (result as? JSONObject)?.opt("stateCounter")
                                        if (resultValue != null) {
                                            when (resultValue) {
                                                is Int -> AppSettings.stateCounter = resultValue
                                                is String -> {
                                                    try {
                                                        AppSettings.stateCounter = resultValue.toInt()
                                                    } catch (e: NumberFormatException) {
                                                        e.printStackTrace()
                                                    }
                                                }
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        Log.e("EIDAPI", "StateCounter error: $e")
                                        Log.d("NoImg", "State Counter")
                                    }
                                }
                                resultsHandler(results)
                            }
                        } catch (ioException: IOException) {
                            Log.d("NoImg", "Hit catch ${ioException.message}")
                            // A read failure is reported as an RPC error with code 0, so it goes
                            // to onRpcError, not onAuthRequired.
                            handleRpcError(JSONRPCException(0, "Failed to process response.", null))
                        }
                        // The body is closed and both counters are reset after parsing, or after
                        // an IOException while reading.
                        body.close()
                        Log.d("EIDAPI", "Response closed, resetting apiCallCount and apiResponseCount")
                        APICallCounter.requestCount.set(0)
                        APICallCounter.errorCount.set(0)
                    }
                }

                401, 500 -> {
                    Log.d("EIDAPI", "401 NATIVE test tta = $retryCount")
                    // With retryCount starting at 0, a request gets at most three attempts: the
                    // first two 401 or 500 replies raise the count to 1 and 2, and the third
                    // resets it and reports the error.
                    if (retryCount < 2) {
                        retryCount++
                        onRetry(response)
                        // Calls again with the same payload and handler after the onRetry hook has
                        // run.
                        call(client, payload, resultsHandler)
                    } else {
                        retryCount = 0
                        handleHttpError(response)
                    }
                }

                else -> {
                    // Every other code, including the synthetic 498 and 499 from post, is reported
                    // without a retry.
                    retryCount = 0
                    handleHttpError(response)
                }
            }
        })
    }

    /**
     * Returns a new builder on each call, so subclasses can override this to add their own
     * headers.
     */
    @Synchronized
    protected open fun buildHeaders(): Headers.Builder {
        return Headers.Builder()
            .add("Content-Type", "application/json; charset=utf-8")
            .add("Accept", "application/json")
    }

    /**
     * The lock is held only while the request is built and enqueued; responseCallback runs later
     * on an OkHttp thread, outside the lock. url defaults to fullUrl.
     */
    @Synchronized
    protected fun post(
        payload: String, headers: Headers.Builder,
        url: String = fullUrl,
        responseCallback: (Response) -> Unit
    ) {
        lastMethod = JSONObject(payload).optString("method") ?: "-1"
        val body: RequestBody = payload.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val builtHeaders = headers.build()

        Log.d("EIDAPI", "MakingRequest " + JSONObject(payload).get("method") + " " + builtHeaders)
        Log.d("EIDAPI", "$baseUrl/$endpointName")
        val request = Request.Builder()
            .url(url)
            .headers(builtHeaders)
            .post(body)
            .build()

        // httpClient stays null until initialize has run, so calling post earlier throws a
        // NullPointerException here.
        httpClient!!.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                try {
                    // Report the failure as a synthetic response: 498 for timeouts, 499 otherwise
                    val statusCode = when {
                        // Matches a socket timeout or exception text containing lowercase
                        // "timeout". The 498 or 499 response goes through the same callback and
                        // so ends in handleHttpError.
                        e is SocketTimeoutException || e.message?.contains("timeout") == true -> 498
                        else -> 499
                    }
                    // The synthetic response has the request and the exception text but no body; a
                    // 498 or 499 reaches only the branch that reports HTTP errors, which does not
                    // read a body.
                    val errorResponse = Response.Builder()
                        .request(call.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(statusCode)
                        .message(e.message.toString())
                        .build()
                    responseCallback.invoke(errorResponse)
                } catch (e: IllegalStateException) {
                    val listener = listenerRef.get() ?: return
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Every real response increments errorCount; the callback runs first and the
                // response is closed afterwards, and a failure to close is only logged.
                APICallCounter.errorCount.incrementAndGet()
                responseCallback.invoke(response)
                try {
                    response.close()
                } catch (e: Exception) {
                    Log.e("EIDAPI", e.message.toString())
                }
            }
        })
    }

    // Asks the server to reset the pending registration, then runs the callback for each result
    fun rollBack(callback: Runnable) {
        // Sends reg.reset with id 0, carrying the stored registration email and rs_uuid. If
        // building that object throws, nothing is sent and the callback never runs.
        val client = JSONRPCClient()
        val registrationInfo = JSONObject()
        try {
            registrationInfo.put("email", AppSettings.regEmail)
            registrationInfo.put("rs_uuid", AppSettings.rsUUID)
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }
        client.enqueueRequest(0, "reg.reset", registrationInfo)
        this.call(client) { results ->
            results.forEach { result ->
                Log.d("EidAPI", "rollback result: ${(result as? JSONObject)?.toString(2)}")
                callback.run()
            }
        }
    }

    /**
     * Runs with the failed 401 or 500 response before each retry; the base version does nothing.
     */
    protected open fun onRetry(response: Response) {}

    /**
     * Resets both counters, then reports to the listener if it is still reachable.
     */
    private fun handleHttpError(response: Response) {
        Log.d("HTTPERROR", "Error ${response.code}: ${response.message}")
        Log.d("EIDAPI", "processHTTPError, resetting apiCallCount and apiResponseCount")
        APICallCounter.requestCount.set(0)
        APICallCounter.errorCount.set(0)
        when (response.code) {
            // A 500 gets a fixed title and message; other codes put the status and the response
            // message into the text, for example "HTTP Error 498" for a timeout.
            500 -> {
                if (listenerRef.get() != null) {
                    val error = HTTPError(response.code, "Error 500", "Something went wrong with the server.", 0)
                    listenerRef.get()?.onHttpError(this, error)
                }
                response.close()
            }

            else -> {
                if (listenerRef.get() != null) {
                    val error = HTTPError(response.code, "HTTP Error ${response.code}", "Something went wrong: ${response.message}", 0)
                    listenerRef.get()?.onHttpError(this, error)
                    response.close()
                }
            }
        }
    }

    private fun handleRpcError(error: JSONRPCException) {
        Log.d("RPCERROR", "Error ${error.code}: ${error.errorMessage}")
        // Code 20 asks the listener to authenticate and passes a function that runs rollBack with
        // whatever Runnable the listener supplies; every other code goes to onRpcError. If the
        // listener has been collected, nothing happens.
        if (error.code == 20) {
            listenerRef.get()?.onAuthRequired { rollBack(it) }
        } else {
            listenerRef.get()?.onRpcError(this, error)
        }
    }

    private interface ResponseCallback

    init {
        // listenerRef has no initializer, so this block gives it its value when the object is
        // built.
        listenerRef = WeakReference(listener)
    }

    // Note that cookies can be saved to the device, or in this case, to SharedPreferences (no encryption is applied to that).
    companion object {
        /**
         * Shared by every EidAPI instance; Volatile makes the values written in initialize visible
         * to the threads that later post.
         */
        @Volatile
        private var cookieJar: ClearableCookieJar? = null

        @Volatile
        private var httpClient: OkHttpClient? = null

        // Timeout in seconds for connecting, reading and writing
        private val timeoutSeconds = 30

        /**
         * Builds the shared cookie jar and client once, and later calls keep the existing ones. It
         * must run before the first post.
         */
        fun initialize(context: Context, @Suppress("UNUSED_PARAMETER") listener: NoNetworkListener? = null) {
            if (cookieJar == null) {
                // Keep only the persisted cookies, dropping session-only ones
                cookieJar = PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(context))
                cookieJar!!.clearSession()
            }

            if (httpClient == null) {
                // retryOnConnectionFailure lets OkHttp retry connection-level failures itself,
                // apart from the 401 and 500 retries in call.
                httpClient = OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .followRedirects(true)
                    .connectTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
                    .cookieJar(cookieJar!!)
                    .configureTls()
                    .build()
            }
        }

        private fun OkHttpClient.Builder.configureTls(): OkHttpClient.Builder {
            // Any exception during TLS setup returns the builder unchanged, so the client keeps
            // OkHttp's default TLS settings.
            return try {
                // Passing nulls to init uses the default key managers, trust managers and random
                // source. Its socket factory is wrapped by Tls12SocketFactory and paired with the
                // system trust manager.
                SSLContext.getInstance("TLS").let { context ->
                    context.init(null, null, null)
                    val systemDefaultSocketFactory = context.socketFactory
                    sslSocketFactory(Tls12SocketFactory.getInstance(systemDefaultSocketFactory), getSystemTrustManager())
                }

                // MODERN_TLS is listed first and COMPATIBLE_TLS after it.
                connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS))
            } catch (e: Exception) {
                this
            }
        }

        @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
        private fun getSystemTrustManager(): X509TrustManager {
            // A null KeyStore loads the platform's default trusted certificates. Exactly one
            // X509TrustManager is required; anything else throws IllegalStateException, which
            // configureTls catches.
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + trustManagers.contentToString())
            }
            return trustManagers[0] as X509TrustManager
        }

        fun clearCookies() {
            // Removes every cookie, persisted ones included, and does nothing before initialize
            // has run.
            cookieJar?.clear()
        }
    }
}
