/*
 * A serializable plan price with its original price and an average over a named period.
 */
package com.mirorix.malus.plugin.payment

import kotlinx.serialization.Serializable

@Serializable
data class PlanPrice(
  val price: Float,
  val originalPrice: Float,
  val avgPrice: Float,
  val periodForAvg: String,
)
