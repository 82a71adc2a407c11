/*
 * Holds the decoded remote configuration, with the type parameter T setting the shape of campaign.
 * modes, user and geoip have no defaults, so their keys are required, though user may be null.
 */
package com.mirorix.malus.plugin.config

import com.mirorix.malus.plugin.authorization.User
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Several JSON keys differ from the property names; for example, hasNotification fills the Int
 * unreadNotification.
 */
@Serializable
data class RemoteConfig<T>(

    @SerialName("hasNotification")
    val unreadNotification: Int = 0,

    @SerialName("modes")
    val modes: List<ProxyMode>,

    @SerialName("campaign")
    val campaign: T? = null,

    @SerialName("user")
    val user: User?,

    @SerialName("errModals")
    val errorModals: List<ErrorModal>? = null,

    @SerialName("appRules")
    val supportApps: List<SupportApp>? = null,

    @SerialName("geoip")
    val geoip: GeoipInfo,

    @SerialName("route")
    val userRoute: UserRoute? = null,

    @SerialName("mobileADStatus")
    val displayInterstitialAD: Boolean = false
)
