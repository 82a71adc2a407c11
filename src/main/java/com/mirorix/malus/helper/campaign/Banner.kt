/*
 * Serializable banner model whose button text is read from key "btn"; all three fields are
 * required.
 */
package com.mirorix.malus.helper.campaign

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Banner(
    @SerialName("btn")
    val buttonText: String,
    val content: String,
    val link: String
)
