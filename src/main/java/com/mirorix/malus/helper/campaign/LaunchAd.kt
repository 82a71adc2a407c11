/*
 * Serializable launch ad model with an image read from key "img"; only link is optional,
 * defaulting to empty.
 */
package com.mirorix.malus.helper.campaign

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LaunchAd(
    val id: Long,
    val interval: Long,
    @SerialName(value = "img")
    val image: String,
    val link: String = ""
)
