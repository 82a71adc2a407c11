package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.context.AppContext

/**
 * Follows the network the system picks for internet traffic outside any VPN (every request
 * leaves VPNs out unless told otherwise): each listener gets it at once when known, then every
 * change, and null when it is lost.
 */
object NetworkMonitor {
    private val listeners = mutableMapOf<Any, (Network?) -> Unit>()
    private var network: Network? = null

    private val request = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
        .build()

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = update(network)

        override fun onLost(network: Network) {
            if (network == this@NetworkMonitor.network) update(null)
        }
    }

    @Synchronized
    private fun update(network: Network?) {
        this.network = network
        listeners.values.forEach { it(network) }
    }

    @Synchronized
    fun register(key: Any, listener: (Network?) -> Unit) {
        if (listeners.isEmpty()) AppContext.connectivityManager.requestNetwork(request, callback)
        listeners[key] = listener
        network?.let(listener)
    }

    @Synchronized
    fun unregister(key: Any) {
        if (listeners.remove(key) != null && listeners.isEmpty()) {
            AppContext.connectivityManager.unregisterNetworkCallback(callback)
            network = null
        }
    }
}
