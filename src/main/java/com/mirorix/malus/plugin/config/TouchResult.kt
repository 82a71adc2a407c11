/*
 * Records one reachability check of a named route, with its lag and status, as a serializable
 * RouteResult.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

@Serializable
data class TouchResult(
    val name: String,
    val lag: Int,
    val status: ReachableStatus
) : RouteResult() {
    override fun toString(): String {
        return "TouchResult(name=$name, lag=$lag, status=$status)"
    }
    /**
     * The three states a check can report.
     */
    enum class ReachableStatus {
        BLOCK,
        MAINTAIN,
        OK
    }
}
