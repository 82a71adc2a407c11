package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A representation of ad info, with a token, type, and extra info.
 */
@Serializable
data class AdInfo(
    /**
     * The actual token.
     */
    @SerialName("adToken")
    val token: String,
    /**
     * The type of ad.
     */
    @SerialName("adType")
    val type: Int,
    /**
     * An extra string.
     */
    @SerialName("adInfo")
    val extraInfo: String = "",
)
