/*
 * Serializable pair of a confirmation string and the PlayPaymentInfo that carries a SKU.
 */
package com.mirorix.malus.payment

import kotlinx.serialization.Serializable

@Serializable
data class PaymentInfo(
  val confirmInfo : String,
  val googlePlay : PlayPaymentInfo
)
