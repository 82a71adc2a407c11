package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

/**
 * A representation of the result of a benchmark.
 */
@Serializable
data class BenchmarkResult(
    val name: String,
    val lag: Int,
    val loss: Int
) : RouteResult()
