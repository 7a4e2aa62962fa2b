/*
 * ConnectivityInterceptor calls this when a request starts without a usable network.
 */
package ca.sollanor.eidmemobilesdk.eidapis

interface NoNetworkListener {
    fun onNoNetwork()
}
