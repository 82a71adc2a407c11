package tunnel

import android.net.Network
import android.net.NetworkCapabilities
import app.context.AppContext

/**
 * Names of network interfaces, as the engine takes them for "-if-name".
 */
object InterfaceName {
    /**
     * The interface of the default network, or of the first other network with internet when the
     * default is a VPN (the tunnel's own tun included).
     */
    @Suppress("DEPRECATION")
    fun current(): String? {
        val manager = AppContext.connectivityManager
        val network = (listOfNotNull(manager.activeNetwork) + manager.allNetworks).firstOrNull {
            manager.getNetworkCapabilities(it)?.run {
                hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    !hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            } == true
        }
        return forNetwork(network)
    }

    fun forNetwork(network: Network?): String? =
        network?.let { AppContext.connectivityManager.getLinkProperties(it)?.interfaceName }
}
