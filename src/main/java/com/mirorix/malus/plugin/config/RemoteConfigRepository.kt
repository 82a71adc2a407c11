/*
 * Keeps remote configuration in AppSettings as JSON strings, fetches new configuration from the
 * server, and downloads a GeoIP database and checks it. Proxy modes live in two places, the stored
 * proxyModeList string and the in-memory cachedModes, and setProxyModes and reset change both
 * together. downloadGeoip leaves a verified file named after its version and records that version.
 * migrateGeoip then moves the file for the recorded version to AppPaths.geoIp, so it only acts
 * after a successful download.
 */
package com.mirorix.malus.plugin.config

import app.context.AppContext
import app.context.AppPaths
import com.mirorix.malus.plugin.misc.ApiData
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.network.NetworkClient
import app.network.Result
import network.chunks
import network.toHex
import app.settings.AppSettings
import timber.log.Timber

class RemoteConfigRepository private constructor() {
    /**
     * A non-null value here takes precedence over the stored proxyModeList in getProxyModes.
     */
    private var cachedModes: List<ProxyMode>? = null

    /**
     * Empty strings mean "nothing saved" to loadCachedConfig and getProxyModes, so both return
     * null after this call.
     */
    fun reset() {
        with(AppSettings) {
            campaignConfig = ""
            proxyModeList = ""
            notificationUnreadAmount = 0
            displayInterstitialAd = false
        }
        cachedModes = null
    }

    fun findSelectedMode(): ProxyMode? {
        return getProxyModes()?.firstOrNull { it.id == AppSettings.configName }
    }

    fun findDefaultMode(): ProxyMode? {
        return getProxyModes()?.firstOrNull { it.isDefault }
    }

    suspend fun downloadGeoip(fresh: GeoipInfo) = withContext(Dispatchers.IO) {
        // Version 5 gives "5.mmdb"; any old file with that name is deleted first so the digest
        // only covers the new download.
        val tmpFile = File(AppContext.app.filesDir, fresh.version.toString() + ".mmdb")
        if (tmpFile.exists()) {
            tmpFile.delete()
        }
        try {
            NetworkClient.downloadFile(fresh.url, tmpFile)

            val digest = MessageDigest.getInstance("MD5")
            tmpFile.inputStream().use { input ->
                val buffer = ByteArray(8192 * 3)

                input.chunks(buffer)
                    .forEach {
                        // The value passed in is the number of bytes read into the buffer, so only
                        // that many bytes go into the hash.
                        digest.update(buffer, 0, it)
                    }
            }

            // Reject the download when its MD5 differs from the expected hash
            val hash = digest.digest().toHex()
            if (hash != fresh.hash) {
                tmpFile.delete()
                return@withContext false
            }
        } catch (e: Exception) {
            Timber.d(e)
            tmpFile.delete()
            return@withContext false
        }

        try {
            // If storing the version throws, the code falls through and deletes the file,
            // returning false.
            AppSettings.geoipVersion = fresh.version

            return@withContext true
        } catch (e: Exception) {
            Timber.d(e)
        }

        tmpFile.delete()
        false
    }

    suspend fun <T> fetchRemoteConfig(
        serializer: KSerializer<T>,
        shouldSupportFreeMode: Boolean,
        version: Int
    ) = withContext(Dispatchers.IO) {
        val json = buildJsonObject {
            // The server is sent the stored notification timestamp as the last time notifications
            // were seen.
            put("lastSeen", AppSettings.notificationTimestamp)
            put("supportFreeMode", shouldSupportFreeMode)
            put("version", version)
        }

        // Network or decoding failures are caught into the Result instead of being thrown; the
        // body is decoded as ApiData wrapping RemoteConfig of T.
        Result.of {
            NetworkClient.postToServer("api/getConfig", json).let {
                AppContext.json.decodeFromString(ApiData.serializer(RemoteConfig.serializer(serializer)), it)
            }
        }
    }

    fun <T> loadCachedConfig(serializer: KSerializer<T>): T? {
        return if (AppSettings.campaignConfig.isNotEmpty()) {
            AppContext.json.decodeFromString(
                serializer, AppSettings.campaignConfig
            )
        } else {
            null
        }
    }

    fun getProxyModes(): List<ProxyMode>? {
        var modes: List<ProxyMode>? = cachedModes
        // Decodes the stored list only when no list is held in memory and the stored string is
        // non-empty; otherwise the result is null.
        if (modes == null && AppSettings.proxyModeList.isNotEmpty()) {
            modes = AppContext.json.decodeFromString(
                ListSerializer(ProxyMode.serializer()), AppSettings.proxyModeList
            )
        }
        return modes
    }

    fun <T> saveConfig(config: T, serializer: KSerializer<T>) {
        AppSettings.campaignConfig = AppContext.json.encodeToString(
            serializer, config
        )
    }

    fun setProxyModes(modes: List<ProxyMode>?) {
        AppSettings.proxyModeList = modes?.let {
            AppContext.json.encodeToString(
                ListSerializer(ProxyMode.serializer()), it
            )
        } ?: ""
        cachedModes = modes
    }

    suspend fun migrateGeoip() {
        withContext(Dispatchers.IO) {
            val tmpFile = File(AppContext.app.filesDir, AppSettings.geoipVersion.toString() + ".mmdb")
            if (tmpFile.exists()) {
                tmpFile.renameTo(AppPaths.geoIp)
            }
        }
    }

    companion object {
        /**
         * A single shared instance, created on first access under a lock.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RemoteConfigRepository()
        }
    }
}
