/*
 * Serializable record of an event's title, button text and link, read from keys title, btn and
 * link.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Event(
    @SerialName("title") val title: String,
    @SerialName("btn") val buttonText: String,
    @SerialName("link") val link: String,
)
