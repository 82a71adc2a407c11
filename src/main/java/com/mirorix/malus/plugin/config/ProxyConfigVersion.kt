/*
 * Carries only a version number, the same field that ProxyConfig declares.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

@Serializable
data class ProxyConfigVersion(
    val version: Long,
)
