/*
 * Serializable pinned-banner model; closable is read from key "canClose", and every field is
 * required.
 */
package com.mirorix.malus.helper.campaign

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PinBanner(
    val type: String,
    val content: String,
    val link: String,
    @SerialName(value = "canClose")
    val closable: Boolean
)
