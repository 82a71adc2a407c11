/*
 * Describes a full proxy setup decoded with kotlinx.serialization, where the JSON keys rules and
 * hosts fill rule and host.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProxyConfig(
    val version: Long,
    val servers: Array<ProxyServer>,
    @SerialName("rules")
    val rule: Array<String>,
    val dns: DnsConfig,
    @SerialName("hosts")
    val host: Map<String, String>,
)
