/*
 * Holds a tunnel configuration decoded with kotlinx.serialization, where SerialName maps JSON keys
 * such as "hosts", "rules" and "adToken" onto these properties; toProxyConfig and toAdInfo split
 * it into proxy settings and ad fields, leaving auth, route, alert and expiry only here.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only "auth" and "modal" may be absent from the JSON, since only they have defaults; any other
 * missing key fails decoding.
 */
@Serializable
data class TunnelConfig(
    @SerialName("auth")
    val authorization: ProxyAuthorization? = null,
    @SerialName("hosts")
    val host: Map<String, String>,
    val servers: Array<ProxyServer>,
    val version: Long,
    @SerialName("rules")
    val rule: Array<String>,
    val dns: DnsConfig,
    val route: Route,
    @SerialName("modal")
    val alertInfo: ProxyAlert? = null,
    val expiredAt: Long,
    @SerialName("adToken")
    val token: String,
    @SerialName("adType")
    val type: Int,
    @SerialName("adInfo")
    val extraInfo: String
) {
    fun toProxyConfig(): ProxyConfig {
        return ProxyConfig(
            version = version,
            servers = servers,
            rule = rule,
            dns = dns,
            host = host,
        )
    }

    fun toAdInfo(): AdInfo {
        return AdInfo(
            token = token,
            type = type,
            extraInfo = extraInfo
        )
    }
}
