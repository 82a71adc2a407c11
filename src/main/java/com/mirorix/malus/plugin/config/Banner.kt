/*
 * Holds one banner decoded by kotlinx.serialization; only type and link are required, and the
 * other keys default to null.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Banner(
    val type: String,
    @SerialName("img") val image: String? = null,
    @SerialName("btn") val buttonText: String? = null,
    @SerialName("content") val content: String? = null,
    val link: String,
)
