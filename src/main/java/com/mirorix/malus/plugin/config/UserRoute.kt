/*
 * Holds optional game and media routes, read from JSON keys "game" and "turbo".
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserRoute(
    @SerialName("game")
    val gameRoute: Route?,
    @SerialName("turbo")
    val mediaRoute: Route?
)
