package com.mirorix.malus.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This class contains all the parameters required by Android Wechat payment API.
 */
@Serializable
data class WechatPaymentInfo(
    /**
     * WeChat application ID
     */
    @SerialName("appid")
    val appId: String,

    /**
     * Unique ID for your merchant application
     */
    @SerialName("partnerid")
    val partnerId: String,

    /**
     * Prepayment transaction session ID
     */
    @SerialName("prepayid")
    val prepayId: String,

    /**
     * Package value of the payment request
     */
    @SerialName("package")
    val pkgName: String,

    /**
     * Random string for transaction anti-replay
     */
    @SerialName("noncestr")
    val nonceStr: String,

    /**
     * Timestamp
     */
    val timestamp: String,

    /**
     * Signature value
     */
    val sign: String,
)
