/*
 * A serializable list of plans with a default currency; lagTips defaults to empty rather than
 * null.
 */
package com.mirorix.malus.plugin.payment

import kotlinx.serialization.Serializable

@Serializable
data class PurchasePlanList(
  val plans: List<PurchasePlan>,
  val defaultCurrency: String,
  val lagTips: String? = "",
)
