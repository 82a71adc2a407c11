/*
 * Serializable holder of one SKU string, nested inside PaymentInfo.
 */
package com.mirorix.malus.payment

import kotlinx.serialization.Serializable

@Serializable
data class PlayPaymentInfo(val sku: String)
