/*
 * Returns the DNS servers of the active or a given network as one comma-separated string, with a
 * fixed two-address fallback when link properties are missing.
 */
package app.tunnel

import android.net.Network
import app.context.AppContext

@Suppress("unused")
object DnsServerList {

    val dnsServers: String get() {
        return dnsForActiveNetwork()
    }
    private fun dnsForActiveNetwork(): String {
        val network = AppContext.connectivityManager.activeNetwork
        return dnsServersFor(network)
    }
    fun dnsServersFor(network: Network?): String {
        val lp = AppContext.connectivityManager.getLinkProperties(network)
        if (lp == null) {
            // fallback when the network has no link properties
            return "8.8.8.8,8.8.4.4"
        }
        val systemDns = lp.dnsServers

        // An empty DNS list yields an empty string, not the fallback.
        return systemDns.joinToString(",") { it.hostAddress }
    }


}
