/*
 * Describes one proxy mode read from JSON; display, usable and canBindRoute become true when their
 * keys are missing.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProxyMode(
    @SerialName("default")
    val isDefault: Boolean,
    val id: String,
    val title: String,
    val description: String,

    @SerialName("img")
    val image: String,

    val display: Boolean = true,

    @SerialName("usable")
    val isUsable: Boolean = true,

    val canBindRoute: Boolean = true,
) {
    /**
     * Case-sensitive match on the exact id free.
     */
    val isFree: Boolean get() = id == "free"

    /**
     * Case-sensitive match on the exact id app.
     */
    fun isApp(): Boolean = id == "app"
}
