package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable
import model.BaseResult

/**
 * A representation of the result of a benchmark.
 */
@Serializable
data class BenchmarkResult(
    val name: String,
    val lag: Int,
    val loss: Int
) : BaseResult()
