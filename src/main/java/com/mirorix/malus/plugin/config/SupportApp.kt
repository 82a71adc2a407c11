/*
 * Describes a serializable supported app and declares a storage contract for reading and writing
 * lists of such apps.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupportApp(
    val id: String,
    val name: String,
    val icon: String,
    @SerialName("package")
    val packageName: String
) {
    /**
     * getApps may return null, while setApps takes a non-null list.
     */
    interface SupportAppDao {
        fun getApps(): List<SupportApp>?

        fun setApps(supportApps: List<SupportApp>)
    }
}
