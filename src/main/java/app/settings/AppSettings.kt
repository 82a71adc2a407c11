package app.settings

import android.provider.Settings

import app.context.AppContext

import com.mirorix.malus.core.database.PublicDatabase

import java.io.IOException
import java.util.UUID

/**
 * Every setting here is one named key in the shared config store; each getter supplies its own
 * fallback when the key was never written.
 */
object AppSettings {

    /**
     * Shared by every accessor below, so two accessors using the same key string would overwrite
     * each other.
     */
    private val prefs = KeyValueStore(PublicDatabase.configValueAccessor)

    /* preferences */
    @Throws(IOException::class)
    fun getUuid(): String {
        var uuid = prefs.getString("uuid", "")
        // A missing key and a stored empty string both lead to a new id being generated.
        if (uuid.isNullOrEmpty()) {
            // Removes the four dashes from the 36-character UUID, leaving 32 hex characters, then
            // keeps the first 24.
            val id=UUID.randomUUID().toString().filter { it != '-' }.filterIndexed { index, c ->  index < 24 }
            uuid = id
            // Persisted at once so later calls return the same id instead of generating a fresh
            // one.
            prefs.putString("uuid", uuid)
        }
        return uuid
    }

    fun getDeviceId(): String {
        var id = prefs.getString("device_id", "")
        if (id.isNullOrEmpty()) {
            // Read from the system only while nothing is cached; after a non-null read, the stored
            // copy is returned from then on.
            id=  Settings.Secure.getString(AppContext.getApp().contentResolver, Settings.Secure.ANDROID_ID)
            // A null id goes through putString, which removes the key, so the next call asks the
            // system again.
            prefs.putString("device_id",id)
        }

        // Callers get an empty string rather than null when the system has no id.
        return id ?: ""
    }

    fun setToggleTimestamp(value: String) {
        prefs.putString(
            "toggle_timestamp",
            value
        )
    }

    fun getToggleTimestamp(): String =  prefs.findString(
        "toggle_timestamp"
    ) ?: ""

    fun setCurrentApp(value: String) {
        prefs.putString(
            "current_app",
            value
        )

    }

    fun getCurrentApp(): String =  prefs.findString(
        "current_app"
    ) ?: ""

    fun setLanguage(value: String) {
        prefs.putString(
            "language",
            value
        )

    }

    fun getLanguage(): String =  prefs.findString(
        "language"
    ) ?: ""

    fun setAppSearchRecord(value: String) {
        prefs.putString(
            "app_search_record",
            value
        )
    }

    fun getAppSearchRecord(): String =  prefs.findString(
        "app_search_record"
    ) ?: ""

    fun setProxyApps(value: Boolean) {
        prefs.putBoolean(
            "proxy_apps",
            value
        )

    }

    fun getProxyApps() =  prefs.getBoolean(
        "proxy_apps",
        false
    )

    fun setProxyModeList(value: String) {
        prefs.putString(
            "proxy_mode_list",
            value
        )
    }

    fun getProxyModeList(): String =  prefs.findString(
        "proxy_mode_list"
    ) ?: ""

    fun setIndividualApps(value: String) {
        prefs.putString(
            "individual_apps",
            value
        )
    }

    fun getIndividualApps(): String = prefs.findString(
        "individual_apps"
    ) ?: ""

    fun setGeoipVersion(value: Long) {
        prefs.putLong(
            "geoip_version",
            value
        )
    }

    fun getGeoipVersion() =  prefs.getLong(
        "geoip_version",
        2021042601
    )

    fun setConfigName(value: String) {
        prefs.putString(
            "config_name",
            value
        )
    }

    /**
     * An unset config name reads as "auto", not as an empty string.
     */
    fun getConfigName(): String = prefs.findString(
        "config_name"
    ) ?: "auto"

    fun setTunnelStartAt(value: Long) {
        prefs.putLong(
            "tunnel_start_at",
            value
        )

    }

    fun getTunnelStartAt() = prefs.getLong(
        "tunnel_start_at",
        0
    )

    fun setTunnelExpiredAt(value: Long) {
        prefs.putLong(
            "tunnel_expired_at",
            value
        )
    }

    fun getTunnelExpiredAt() = prefs.getLong(
        "tunnel_expired_at",
        0
    )


    fun setStaringEnvironment(value: String) {
        prefs.putString(
            "staring_environment",
            value
        )
    }

    fun getStaringEnvironment(): String = prefs.findString(
        "staring_environment"
    ) ?: ""

    fun setIpv6Enabled(value: Boolean) {
        prefs.putBoolean(
            "ipv6_enabled",
            value
        )
    }

    fun getIpv6Enabled() = prefs.getBoolean(
        "ipv6_enabled",
        defaultValue = false
    )

    /**
     * display
     */

    fun setDisplayAffiliate(value: Boolean) {
        prefs.putBoolean(
            "display_affiliate",
            value
        )
    }

    /**
     * Unlike most flags here, the display flags for affiliate, introduction and rating default to
     * true until explicitly turned off.
     */
    fun getDisplayAffiliate() = prefs.getBoolean(
        "display_affiliate",
        defaultValue=true
    )

    fun setDisplayIntroduction(value: Boolean) {
        prefs.putBoolean(
            "display_introduction",
            value
        )
    }

    fun getDisplayIntroduction() = prefs.getBoolean(
        "display_introduction",
        true
    )


    fun setDisplayRating(value: Boolean) {
        prefs.putBoolean(
            "display_rating",
            value
        )
    }

    fun getDisplayRating() = prefs.getBoolean(
        "display_rating",
        true
    )

    fun setDisplayInterstitialAd(value: Boolean) {
        prefs.putBoolean(
            "display_interstitial_ad",
            value
        )
    }

    fun getDisplayInterstitialAd() = prefs.getBoolean(
        "display_interstitial_ad",
        false
    )


    fun setSupportSystemRegistered(value: Boolean) {
        prefs.putBoolean(
            "support_system_registered",
            value
        )
    }

    fun getSupportSystemRegistered() = prefs.getBoolean(
        "support_system_registered",
        false
    )


    fun setDashboardAddress(value: String) {
        prefs.putString(
            "dashboard_address",
            value
        )

    }

    fun getDashboardAddress(): String =  prefs.findString(
        "dashboard_address"
    ) ?: ""

    fun setUserInfo(value: String) {
        prefs.putString(
            "user_info",
            value
        )

    }

    fun getUserInfo(): String =  prefs.findString(
        "user_info"
    ) ?: ""

    /**
     * Stored as a Long by the store; reading it back through getInt truncates with toInt.
     */
    fun setNotificationUnreadAmount(value: Int) {
        prefs.putInt(
            key = "notification_unread_amount",
            value = value
        )

    }

    fun getNotificationTimestamp() = prefs.getLong(
        "notification_timestamp",
        0
    )


    fun setAdType(value: String) {
        prefs.putString(
            "ad_type",
            value
        )

    }

    fun getAdType(): String =  prefs.findString(
        "ad_type"
    ) ?: ""

    fun setAdToken(value: String) {
        prefs.putString(
            "ad_token",
            value
        )

    }

    fun getAdToken(): String =  prefs.findString(
        "ad_token"
    ) ?: ""

    fun setAdExtraInfo(value: String) {
        prefs.putString(
            "ad_extra_info",
            value
        )

    }

    fun getAdExtraInfo(): String =  prefs.findString(
        "ad_extra_info"
    ) ?: ""

    fun setCampaignConfig(value: String) {
        prefs.putString(
            "campaign_config",
            value
        )
    }
    fun getCampaignConfig(): String =  prefs.findString(
        "campaign_config"
    ) ?: ""
}
