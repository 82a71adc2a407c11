/*
 * Holds the Alipay order string as a kotlinx-serializable payload.
 */
package com.mirorix.malus.payment

import kotlinx.serialization.Serializable

/**
 * The JSON key stays "orderInfo" because no SerialName renames it.
 */
@Serializable
data class AlipayPaymentInfo(
    val orderInfo: String,
)
