/*
 * Checks, before each OkHttp request goes out, whether the active network has Wi-Fi, cellular or
 * Ethernet transport, and tells the optional NoNetworkListener if it has none. The request is
 * passed on to the chain in both cases, so the listener only gets a notice.
 */
package ca.sollanor.eidmemobilesdk.eidapis

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptor(
    private var context: Context,
    private var noNetworkListener: NoNetworkListener?
) : Interceptor {

    private val isNetworkAvailable: Boolean
        get() {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val actNw = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // Null capabilities, as when there is no active network, count as unavailable, and so
            // does any network with only other transports.
            return actNw != null && (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!isNetworkAvailable) {
            noNetworkListener?.onNoNetwork()
        }
        val request = chain.request()
        return chain.proceed(request)
    }
}
