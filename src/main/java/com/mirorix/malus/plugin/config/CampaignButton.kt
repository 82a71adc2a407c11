/*
 * Holds a campaign button; the JSON key "txt" maps to text, and a missing link becomes empty.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CampaignButton(
    val type: String,
    @SerialName("txt") val text: String,
    val link: String = ""
)
