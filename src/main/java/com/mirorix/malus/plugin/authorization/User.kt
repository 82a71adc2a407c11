/*
 * Decodes an account from JSON and derives its plan state by comparing expiry timestamps with the
 * current time in milliseconds. The derived properties read the clock again on every call.
 */
package com.mirorix.malus.plugin.authorization

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent from the input, and SerialName maps JSON keys whose names
 * differ from the properties.
 */
@Serializable
data class User(
    val id: String,
    val uid: String = "",
    val email: String,
    @SerialName("phone") val mobile: String = "",
    val token: String,
    val planId: PlanId = PlanId.FREE,
    val planMode: PlanMode? = null,
    val planExpiredAt: Long,
    val trialPlanId: PlanId = PlanId.FREE,
    val trialExpiredAt: Long = 0,
    val referCode: String? = null,
    val updatedAt: Long,
    val status: String,
    val displayName: String = "",
    val wechatName: String = "",
    val hasPassword: Boolean = true,
    @SerialName("devices") val maxDeviceCount: Int = 0,
    @SerialName("currentDevices") val currentDeviceCount: Int = 0,
    val bandwidth: Int = 0,
    @SerialName("zendesk")
    val newTicketCount: Int = 0,
    @SerialName("hasNotification")
    val unreadNotification: Int = 0,
) {
    @Keep
    enum class PlanId {
        FREE,
        TURBO,
        GAME
    }

    enum class PlanMode { NONE, TRIAL, ONETIME, SUBSCRIPTION }
    /**
     * A plan is active up to and including its exact expiry millisecond, and an expiry of 0 never
     * counts as active.
     */
    private val isGamePlanActive: Boolean
        get() = ((trialPlanId == PlanId.GAME) && (trialExpiredAt >= System.currentTimeMillis())) ||
            ((planId == PlanId.GAME) && (planExpiredAt >= System.currentTimeMillis()))
    private val isTurboPlanActive: Boolean
        get() = ((trialPlanId == PlanId.TURBO) && (trialExpiredAt >= System.currentTimeMillis())) ||
            ((planId == PlanId.TURBO) && (planExpiredAt >= System.currentTimeMillis()))

    // Remaining trial time in days, or in hours when one day or less is left
    fun formatRemaining(): String {
        // Example: 90,000,000 ms left gives "1天" by integer division, while exactly 86,400,000
        // gives "24小时". After expiry, diff is negative.
        val diff = trialExpiredAt - System.currentTimeMillis()

        return if (diff > 1_000 * 60 * 60 * 24) {
            "${diff / (1_000 * 60 * 60 * 24)}天"
        } else {
            "${diff / (1_000 * 60 * 60)}小时"
        }
    }

    /**
     * GAME is checked first, so it wins when game and turbo are both active.
     */
    val currentPlan: PlanId
        get() = if (isGamePlanActive) {
            PlanId.GAME
        } else if (isTurboPlanActive) {
            PlanId.TURBO
        } else {
            PlanId.FREE
        }

    /**
     * Zero marks an expiry that is not set.
     */
    val hasActiveTrial
        get() = trialExpiredAt != 0L && trialExpiredAt >= System.currentTimeMillis()

    val hasActivePlan
        get() = planExpiredAt != 0L && planExpiredAt >= System.currentTimeMillis()

    val isTurboActive: Boolean
        get() = isTurboPlanActive

    /**
     * A zero trial expiry counts as unlimited here, though currentPlan treats that same trial as
     * inactive.
     */
    val isUnlimitedTrial: Boolean
        get() = (trialPlanId == PlanId.GAME || trialPlanId == PlanId.TURBO) && trialExpiredAt == 0L

    /**
     * Unlike isUnlimitedTrial, a FREE trial plan with zero expiry also passes here.
     */
    val isNonGameTrialUnlimited: Boolean
        get() = (trialPlanId != PlanId.GAME) && (trialExpiredAt == 0L)
}
