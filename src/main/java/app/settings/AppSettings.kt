/*
 * Exposes app-wide settings as typed properties backed by a KeyValueStore over the PublicDatabase
 * DAO. Each getter reads the store on every access and falls back to a fixed default when the key
 * is missing, and each setter writes straight through. uuid and deviceId are created or fetched on
 * their first read and then persisted, so later reads return the stored value.
 */
package app.settings

import android.provider.Settings

import app.context.AppContext

import com.mirorix.malus.core.database.PublicDatabase

import java.io.IOException
import java.util.UUID

object AppSettings {

    /**
     * One store shared by every property; each key string below names one entry in it.
     */
    private val prefs = KeyValueStore(PublicDatabase.dao())

    /* preferences */
    @get:Throws(IOException::class)
    val uuid: String
        get() {
        // Passing "" as the default makes a missing key and a stored empty value both lead to
        // generating a new id below.
        var uuid = prefs.getString("uuid", "")
        if (uuid.isNullOrEmpty()) {
            // A random UUID string is 36 characters with four dashes; dropping the dashes leaves
            // 32 hex digits, and keeping indices 0 to 23 yields a 24-character id.
            val id=UUID.randomUUID().toString().filter { it != '-' }.filterIndexed { index, c ->  index < 24 }
            uuid = id
            // Persisting the id makes every later read return the same value instead of generating
            // again.
            prefs.putString("uuid", uuid)
        }
        return uuid
    }

    val deviceId: String
        get() {
        var id = prefs.getString("device_id", "")
        if (id.isNullOrEmpty()) {
            // Settings.Secure.getString may return null; passing null to putString deletes the key
            // rather than storing it, so the system lookup is repeated on the next read.
            id=  Settings.Secure.getString(AppContext.app.contentResolver, Settings.Secure.ANDROID_ID)
            prefs.putString("device_id",id)
        }

        // A null from the system lookup reaches callers as an empty string.
        return id ?: ""
    }

    /**
     * String properties like this one read through findString and return "" for an unset key, so
     * callers cannot tell an unset key from a stored empty string.
     */
    var toggleTimestamp: String
        get() = prefs.findString(
            "toggle_timestamp"
        ) ?: ""
        set(value) {
            prefs.putString(
                "toggle_timestamp",
                value
            )
        }

    var currentApp: String
        get() = prefs.findString(
            "current_app"
        ) ?: ""
        set(value) {
            prefs.putString(
                "current_app",
                value
            )

        }

    var language: String
        get() = prefs.findString(
            "language"
        ) ?: ""
        set(value) {
            prefs.putString(
                "language",
                value
            )

        }

    var appSearchRecord: String
        get() = prefs.findString(
            "app_search_record"
        ) ?: ""
        set(value) {
            prefs.putString(
                "app_search_record",
                value
            )
        }

    /**
     * Reads false until a value is first written.
     */
    var proxyApps: Boolean
        get() = prefs.getBoolean(
            "proxy_apps",
            false
        )
        set(value) {
            prefs.putBoolean(
                "proxy_apps",
                value
            )

        }

    var proxyModeList: String
        get() = prefs.findString(
            "proxy_mode_list"
        ) ?: ""
        set(value) {
            prefs.putString(
                "proxy_mode_list",
                value
            )
        }

    var individualApps: String
        get() = prefs.findString(
            "individual_apps"
        ) ?: ""
        set(value) {
            prefs.putString(
                "individual_apps",
                value
            )
        }

    /**
     * Returns the fixed fallback number until a version is first stored.
     */
    var geoipVersion: Long
        get() = prefs.getLong(
            "geoip_version",
            2021042601
        )
        set(value) {
            prefs.putLong(
                "geoip_version",
                value
            )
        }

    /**
     * Unlike the other string properties, an unset config name reads as "auto" rather than an
     * empty string.
     */
    var configName: String
        get() = prefs.findString(
            "config_name"
        ) ?: "auto"
        set(value) {
            prefs.putString(
                "config_name",
                value
            )
        }

    /**
     * Zero is returned until a start time is written; tunnelExpiredAt below follows the same rule.
     */
    var tunnelStartAt: Long
        get() = prefs.getLong(
            "tunnel_start_at",
            0
        )
        set(value) {
            prefs.putLong(
                "tunnel_start_at",
                value
            )

        }

    var tunnelExpiredAt: Long
        get() = prefs.getLong(
            "tunnel_expired_at",
            0
        )
        set(value) {
            prefs.putLong(
                "tunnel_expired_at",
                value
            )
        }


    var staringEnvironment: String
        get() = prefs.findString(
            "staring_environment"
        ) ?: ""
        set(value) {
            prefs.putString(
                "staring_environment",
                value
            )
        }

    var ipv6Enabled: Boolean
        get() = prefs.getBoolean(
            "ipv6_enabled",
            defaultValue = false
        )
        set(value) {
            prefs.putBoolean(
                "ipv6_enabled",
                value
            )
        }

    /**
     * display
     */

    var displayAffiliate: Boolean
        get() = prefs.getBoolean(
            "display_affiliate",
            defaultValue=true
        )
        set(value) {
            prefs.putBoolean(
                "display_affiliate",
                value
            )
        }

    /**
     * displayAffiliate, displayIntroduction and displayRating read true until turned off, while
     * displayInterstitialAd reads false until turned on.
     */
    var displayIntroduction: Boolean
        get() = prefs.getBoolean(
            "display_introduction",
            true
        )
        set(value) {
            prefs.putBoolean(
                "display_introduction",
                value
            )
        }


    var displayRating: Boolean
        get() = prefs.getBoolean(
            "display_rating",
            true
        )
        set(value) {
            prefs.putBoolean(
                "display_rating",
                value
            )
        }

    var displayInterstitialAd: Boolean
        get() = prefs.getBoolean(
            "display_interstitial_ad",
            false
        )
        set(value) {
            prefs.putBoolean(
                "display_interstitial_ad",
                value
            )
        }


    /**
     * Reads false until set to true.
     */
    var supportSystemRegistered: Boolean
        get() = prefs.getBoolean(
            "support_system_registered",
            false
        )
        set(value) {
            prefs.putBoolean(
                "support_system_registered",
                value
            )
        }


    var dashboardAddress: String
        get() = prefs.findString(
            "dashboard_address"
        ) ?: ""
        set(value) {
            prefs.putString(
                "dashboard_address",
                value
            )

        }

    var userInfo: String
        get() = prefs.findString(
            "user_info"
        ) ?: ""
        set(value) {
            prefs.putString(
                "user_info",
                value
            )

        }

    /**
     * Written through putInt, which saves the count in the long field; getInt converts it back
     * with toInt.
     */
    var notificationUnreadAmount: Int
        get() = prefs.getInt("notification_unread_amount", 0)
        set(value) {
            prefs.putInt(
                key = "notification_unread_amount",
                value = value
            )

        }

    /**
     * The type is inferred as Long from getLong; zero means no timestamp has been stored.
     */
    var notificationTimestamp
        get() = prefs.getLong(
            "notification_timestamp",
            0
        )
        set(value) {
            prefs.putLong("notification_timestamp", value)
        }


    /**
     * Like the other ad fields after it, reads as an empty string when unset.
     */
    var adType: String
        get() = prefs.findString(
            "ad_type"
        ) ?: ""
        set(value) {
            prefs.putString(
                "ad_type",
                value
            )

        }

    var adToken: String
        get() = prefs.findString(
            "ad_token"
        ) ?: ""
        set(value) {
            prefs.putString(
                "ad_token",
                value
            )

        }

    var adExtraInfo: String
        get() = prefs.findString(
            "ad_extra_info"
        ) ?: ""
        set(value) {
            prefs.putString(
                "ad_extra_info",
                value
            )

        }

    /**
     * Kept as an opaque string; nothing in this object parses it.
     */
    var campaignConfig: String
        get() = prefs.findString(
            "campaign_config"
        ) ?: ""
        set(value) {
            prefs.putString(
                "campaign_config",
                value
            )
        }
}
