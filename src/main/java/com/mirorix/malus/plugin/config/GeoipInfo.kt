package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

/**
 * The geoip database the server offers: its version, where to download it and its MD5 hash.
 */
@Serializable
data class GeoipInfo(
    val version: Long,
    val url: String,
    val hash: String
)
