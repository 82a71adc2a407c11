/*
 * Serializable campaign config where tips are required, while banner, launch ad and pin banner
 * (key "warnBar") default to null when absent.
 */
package com.mirorix.malus.helper.campaign

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Campaign(
    val tips: List<String>,
    val banner: Banner? = null,
    @SerialName("launchAD")
    val launchAd: LaunchAd? = null,
    @SerialName("warnBar")
    val pinBanner: PinBanner? = null
)
