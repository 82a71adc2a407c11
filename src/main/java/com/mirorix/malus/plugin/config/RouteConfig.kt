/*
 * Holds a serializable route setup: a list of server routes plus one chosen route.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

@Serializable
data class RouteConfig(
    val servers: List<Route>,
    val route: Route
) {
    override fun toString(): String {
        // The servers list prints under the label "routes".
        return "RouteConfig(routes=$servers, route=$route)"
    }
}
