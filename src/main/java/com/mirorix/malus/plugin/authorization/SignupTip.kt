/*
 * Carries one signup tip string, serializable through kotlinx.serialization.
 */
package com.mirorix.malus.plugin.authorization

import kotlinx.serialization.Serializable

@Serializable
data class SignupTip(val signupTips: String)
