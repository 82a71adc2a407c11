/*
 * A serializable purchasable plan tied to a user plan id and mode, with a PlanPrice for each map
 * key.
 */
package com.mirorix.malus.plugin.payment

import com.mirorix.malus.plugin.authorization.User
import kotlinx.serialization.Serializable

@Serializable
data class PurchasePlan(
  val id: String,
  val sku: String,
  val planId: User.PlanId,
  val mode: User.PlanMode,
  val title: String,
  val prices: Map<String, PlanPrice>,
  val tag: String? = null,
)
