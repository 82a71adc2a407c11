/*
 * Singleton that gets ad lists and proxy configs from the backend, gets a route config through the
 * wormhole launcher, and stores what it gets in AppSettings and per-game config files. Backend
 * calls run on the IO dispatcher and wrap their decode in Result.of, while fetchRouteConfig
 * returns the decoded value directly. clearCache resets the settings and files that
 * saveProxyConfig and the app selection fill in. scheduleConfigRefresh passes a serialized
 * GameInfo to ConfigRefreshWorker through WorkManager.
 */
package com.mirorix.malus.plugin.config

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.context.AppContext
import app.context.AppPaths
import app.network.NetworkClient
import app.network.Result
import app.settings.AppSettings
import app.tunnel.WormholeLauncher
import com.mirorix.malus.plugin.misc.ApiData
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * The private constructor limits creation to the lazy instance, so the init block runs at most
 * once per process.
 */
class AdApi private constructor() {

    init {
        // Copy the GeoIP database from assets if it is not there yet
        GlobalScope.launch(Dispatchers.IO) {
            // The copy is skipped whenever the file already exists, so the asset is written only
            // when it is absent.
            if (!AppPaths.geoIp.exists()) {
                val output = AppPaths.geoIp.outputStream()
                val input = AppContext.app.assets.open("Country-CN.mmdb")
                // Nesting use closes both streams even if copyTo throws.
                input.use { output.use { input.copyTo(output) } }
            }
        }
    }

    /**
     * Resets the selected config, selected apps and registration flag, then deletes each file from
     * listConfFiles. A null listing deletes nothing.
     */
    fun clearCache() {
        AppSettings.configName = ""
        AppSettings.supportSystemRegistered = false
        AppSettings.individualApps = ""
        AppSettings.currentApp = ""
        AppPaths.listConfFiles()?.forEach {
            it.delete()
        }
    }

    /**
     * Fetches the ad list from the backend API.
     *
     * Returns decoded [ApiData] on success.
     */
    suspend fun fetchAdList(appId: String): Result<ApiData<AdInfo>> = withContext(Dispatchers.IO) {
        Result.of {
            val data = buildJsonObject {
                put("appid", appId)
            }
            val responseJson = NetworkClient.postToServer("api/getAdList", data)
            AppContext.json.decodeFromString(
                ApiData.serializer(AdInfo.serializer()),
                responseJson
            )
        }
    }


    /**
     * Requests the proxy config for the given [GameInfo].
     * Sends the device info together with the game's parameters.
     */
    suspend fun fetchProxyConfig(info: GameInfo): Result<ApiData<TunnelConfig>> = withContext(Dispatchers.IO) {
        // With Map plus, a key present in both deviceInfo and the built object takes the built
        // object's value.
        val data = JsonObject(NetworkClient.deviceInfo + buildJsonObject {
            put("id", info.id)
            put("type", info.type)
            put("serverName", ConfigRepository.instance.getRouteName(info.id))
            if (!info.isGame) {
                put("mode", ConfigRepository.instance.resolveProxyType(info.id))
                // individualApps holds one package name per line. For example, "a.b\nc.d" sends
                // the ids of stored apps whose packageName is a.b or c.d.
                if (AppSettings.proxyApps && AppSettings.individualApps.isNotEmpty()) {
                    // Send the ids of the apps selected for proxying
                    val appIds = ConfigInfoDatabase.supportAppDao().getApps().orEmpty()
                        .filter { AppSettings.individualApps.lines().contains(it.packageName) }
                        .map { it.id }
                    putJsonArray("appIds") {
                        appIds.forEach { add(it) }
                    }
                }
            }
        })
        // The request body is built before Result.of, so an exception from the repository or
        // database above reaches the caller instead of becoming a Result.
        Result.of {
            val responseJson = NetworkClient.postToServer("api/getProxyConfig5", data)
            AppContext.json.decodeFromString(
                ApiData.serializer(TunnelConfig.serializer()),
                responseJson
            )
        }
    }

    /**
     * Fetches route config from the wormhole and parses the first response line.
     */
    suspend fun fetchRouteConfig(info: AdInfo): RouteConfig = withContext(Dispatchers.IO) {
        val result = WormholeLauncher.launch(info.token, info.type, info.extraInfo)
        // Errors from the launcher or the decode are not wrapped and propagate to the caller.
        AppContext.json.decodeFromString(RouteConfig.serializer(), result.first())
    }

    /**
     * Persists ad-related settings.
     */
    fun cacheAdInfo(expiredAt: Long, info: AdInfo) {
        // Together these four values are enough to rebuild the AdInfo passed to fetchRouteConfig
        // later. The type is stored as its string form.
        AppSettings.tunnelExpiredAt = expiredAt
        AppSettings.adToken = info.token
        AppSettings.adType = info.type.toString()
        AppSettings.adExtraInfo = info.extraInfo
    }

    /**
     * Saves the [ProxyConfig] to a temp file and renames it to the config file of the game ID.
     */
    suspend fun saveProxyConfig(config: ProxyConfig, gameId: String) = withContext(Dispatchers.IO) {
        // configName is set before the file is written, so it names the game even if the write or
        // rename fails.
        AppSettings.configName = gameId
        val tempFile = File(AppContext.app.filesDir, "temp.conf")
        tempFile.writeText(AppContext.json.encodeToString(ProxyConfig.serializer(), config))
        // renameTo's Boolean becomes the value of withContext, so the caller can see whether the
        // move succeeded.
        tempFile.renameTo(AppPaths.getConfFile(gameId))
    }

    /**
     * Schedules a one-time config refresh using WorkManager.
     * Cancels any existing refresh work before enqueuing the new one.
     */
    fun scheduleConfigRefresh(game: GameInfo, delayMillis: Long) {
        val workManager = WorkManager.getInstance(AppContext.app)
        // Cancelling by the shared tag leaves at most one refresh pending from this method.
        workManager.cancelAllWorkByTag("refresh_config")

        // The worker must decode the "game" entry with GameInfo.serializer to get the game back.
        val inputData = workDataOf("game" to AppContext.json.encodeToString(GameInfo.serializer(), game))
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val workRequest = OneTimeWorkRequestBuilder<ConfigRefreshWorker>()
            .addTag("refresh_config")
            .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            .setConstraints(constraints)
            .setInputData(inputData)
            .build()

        workManager.enqueue(workRequest)
    }

    companion object {
        val instance: AdApi by lazy { AdApi() }
    }
}
