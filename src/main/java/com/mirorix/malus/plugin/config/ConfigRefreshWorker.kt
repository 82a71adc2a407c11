/*
 * Refreshes the cached ad info and proxy config for one game, which is passed as JSON under the
 * "game" input key. The game is decoded and its proxy config is fetched. Only a zero response code
 * with non-null data leads to caching the ad info with its expiry and saving the proxy config
 * under the configured name.
 */
package com.mirorix.malus.plugin.config

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.context.AppContext
import app.network.Result as NetworkResult
import app.settings.AppSettings
import timber.log.Timber

class ConfigRefreshWorker(appContext: Context,
                          params: WorkerParameters): CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        val gameJson = inputData.getString("game")
        // Missing or blank input fails the work, since there is no game to fetch for.
        if(gameJson.isNullOrBlank()) {
            return Result.failure()
        }

        val gameInfo = AppContext.json.decodeFromString(GameInfo.serializer(), gameJson)
        val result = AdApi.instance.fetchProxyConfig(gameInfo)
        when(result) {
            is NetworkResult.Success -> {
                // A nonzero code still reports success, so WorkManager does not retry.
                if (result.value.code != 0) return Result.success()
                val data = result.value.data
                if (data == null) {
                    Timber.w("API: fetchAppConfig succeeded with data being nil")
                    return Result.success()
                }
                AdApi.instance.cacheAdInfo(data.expiredAt,
                    data.toAdInfo())
                AdApi.instance.saveProxyConfig(data.toProxyConfig(),
                    AppSettings.configName)
            }
            else -> {

            }
        }
        // Failed network results also end here as success, with nothing cached.
        return Result.success()
    }
}
