package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

/**
 * The "modal" of a tunnel config. Nothing reads its content.
 */
@Serializable
class ProxyAlert
