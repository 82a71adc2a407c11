/*
 * Error dialog text for one scenario; its two buttons are read from the JSON keys "confirm" and
 * "cancel" through @SerialName.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorModal(
    val scenario: String,
    val title: String,
    val content: String,
    @SerialName("confirm")
    val confirmButton: ErrorModalButton,
    @SerialName("cancel")
    val cancelButton: ErrorModalButton,
)
