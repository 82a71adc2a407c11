package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

/**
 * A representation of benchmark data.
 */
@Serializable
data class Benchmark(
    val group: String,
    val port: Int,
    val interval: Int,
    val frequency: Float,
    val count: Int,
)
