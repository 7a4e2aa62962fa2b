/*
 * Tracks whether any Wi-Fi or cellular network is up and tells a listener only when that overall
 * state flips. The callback adds networks to a set as they appear and removes them as they are
 * lost. It reports true on the first available network and false only once the set is empty, so
 * moving between networks does not send false.
 */
package ca.sollanor.eidmemobilesdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class NetworkMonitor(private val context: Context, private val listener: NetworkMonitorListener) {
    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var connected = false
    private val availableNetworks = mutableSetOf<Network>()

    fun register() {
        // A request with several transport types matches a network that has any one of them.
        val builder = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)

        connectivityManager.registerNetworkCallback(builder.build(), networkCallback)
    }

    fun unregister() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
        // connected is kept, so after a later register() the listener hears true only if the last
        // state it was told was false.
        availableNetworks.clear()
    }

    /**
     * Set up during construction, so it already exists when register() or unregister() runs,
     * though it is declared below them.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            availableNetworks.add(network)

            if (!connected) {
                connected = true
                listener.onConnectivityChanged(true)
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            availableNetworks.remove(network)

            if (connected && availableNetworks.isEmpty()) {
                connected = false
                listener.onConnectivityChanged(false)
            }
        }
    }

    interface NetworkMonitorListener {
        fun onConnectivityChanged(connected: Boolean)
    }
}
