/*
 * Serializable DNS settings: override and relay flags, plus server and blacklist string arrays.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

@Serializable
data class DnsConfig(
    val override: Boolean,
    val servers: Array<String>,
    val blacklist: Array<String>,
    val relay: Boolean,
)
