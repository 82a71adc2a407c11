/*
 * One modal button: type, link, and label text read from the JSON key "btn".
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorModalButton(
    val type: String,
    @SerialName("btn")
    val text: String,
    val link: String,
)
