/*
 * One notification decoded from JSON, whose text and url keys become title and link.
 */
package com.mirorix.malus.notification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Notification(
    @SerialName("text")
    val title: String,
    @SerialName("url")
    val link: String,
    val createdAt: Long
)
