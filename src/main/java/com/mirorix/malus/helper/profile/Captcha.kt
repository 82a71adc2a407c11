/*
 * Serializable captcha reply that maps ok, captcha and captchaToken to a success flag plus
 * optional data and token.
 */
package com.mirorix.malus.helper.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Captcha(
    @SerialName("ok")
    val isSucceed: Boolean,
    @SerialName("captcha")
    val data: String? = null,
    @SerialName("captchaToken")
    val token: String? = null
)
