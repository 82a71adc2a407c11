/*
 * Serializable update record holding a version, the intro the dialog renders, and a URL.
 */
package com.mirorix.malus.helper.update

import kotlinx.serialization.Serializable

@Serializable
data class UpdateInfo(
    val updateVersion: String,
    val updateIntro: String,
    val updateUrl: String
)
