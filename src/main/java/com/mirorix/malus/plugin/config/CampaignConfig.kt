/*
 * Groups a campaign's tips with an optional button, banner and events; only tips must appear in
 * the JSON.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "activity" fills events.
 */
@Serializable
data class CampaignConfig(
    val tips: List<String>,
    @SerialName("btn") val campaignButton: CampaignButton? = null,
    val banner: Banner? = null,
    @SerialName("activity") val events: List<Event>? = null,
)
