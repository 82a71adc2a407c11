/*
 * Describes a selectable route by name and title, with a bind status that falls back to OK when
 * the JSON omits it.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Route(
    @SerialName("name")
    val name: String,

    @SerialName("title")
    val title: String,

    @SerialName("bindStatus")
    val bindStatus: BindStatus = BindStatus.OK,
) {

    /**
     * Decoded from the bindStatus string by matching the exact constant name.
     */
    enum class BindStatus {
        OK,

        TRIAL_TURBO,

        TRIAL_GAME,

        UPGRADE_TURBO,

        UPGRADE_GAME

    }
}
