/*
 * Describes one proxy server decoded from JSON; none of the six properties has a default, so
 * decoding fails if any key is missing.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProxyServer(
    @SerialName("name")
    val name: String,

    @SerialName("protocol")
    val protocol: String,

    @SerialName("host")
    val host: String,

    @SerialName("port")
    val port: Int,

    @SerialName("udpRelay")
    val udpRelay: Boolean,

    @SerialName("auth")
    val auth: Map<String, String>
)
