package com.mirorix.malus.plugin.config

/**
 * A route's result in the route list: pending while the benchmark runs, then a benchmark or a
 * touch result from the engine.
 */
sealed class RouteResult

data class PendingResult(val routeName: String) : RouteResult()
