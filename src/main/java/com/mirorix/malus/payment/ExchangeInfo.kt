package com.mirorix.malus.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Exchanging adds days to the plan. The new expiry is currentTime plus (planDays + exchangeDays)
 * days, e.g. 30 + 1.5 days adds 2,721,600,000 ms.
 */
@Serializable
data class ExchangeInfo(
    /**
     * 续费剩余时间，单位天
     */
    val planDays: Int,
    /**
     * 兑换时间，单位天。
     */
    val exchangeDays: Float,
    /**
     * 计划过期时间点
     */
    val planExpiredAt: Long,
    /**
     * 当前服务端时间，毫秒数。
     */
    @SerialName("now")
    val currentTime: Long,
    /**
     * 消息提示
     */
    @SerialName("confirmMessage")
    val message: String?,
    /**
     * 是否可以兑换
     */
    val canExchange: Boolean
) {
    /**
     * 兑换后的计划过期时间
     */
    fun getPlanExpiryMillis(): Long {
        // 86400000 = 一天的毫秒数 (as a Double: Long + Float would round the time to about 2 minutes)
        return (currentTime + 86400000.0 * (planDays + exchangeDays)).toLong()
    }
}
