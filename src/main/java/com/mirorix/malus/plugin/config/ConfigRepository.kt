package com.mirorix.malus.plugin.config

import app.context.AppContext
import app.network.NetworkClient
import app.network.Result
import app.settings.AppSettings
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.plugin.config.GameExtra.GameExtraDao
import com.mirorix.malus.plugin.config.GameInfo.GameInfoDao
import com.mirorix.malus.plugin.misc.ApiData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Central repository for game/server configuration data.
 */
class ConfigRepository private constructor() {
    
    // Data access objects
    private val gameStore: GameInfoDao = ConfigInfoDatabase.gameInfoDao()
    private val proxyConfigStore: GameExtraDao = ConfigInfoDatabase.gameExtraDao()
    
    // LiveData accessors
    val gamesLiveData = gameStore.getLiveData()
    var savedGamesLiveData = proxyConfigStore.observeAll()
    
    /**
     * Current selected game (from settings).
     */
    val currentGame: GameInfo?
        get() {
            val gameId = AppSettings.currentApp
            // An empty id means no game is selected, so there is no lookup.
            if (gameId.isEmpty()) return null
            return gameStore.findById(gameId)
        }
    
    /**
     * Proxy config for the current game.
     */
    val currentProxyConfig: GameExtra?
        get() {
            val gameId = AppSettings.currentApp
            // Same empty-id rule as currentGame.
            if (gameId.isEmpty()) return null
            return proxyConfigStore.findById(gameId)
        }
    
    /**
     * Find a game by ID.
     */
    fun getGame(gameId: String): GameInfo? {
        return gameStore.findById(gameId)
    }
    
    /**
     * Get proxy configuration for a specific game.
     */
    fun getProxyConfig(gameId: String): GameExtra? {
        return proxyConfigStore.findById(gameId)
    }
    
    /**
     * Store a default proxy config for the game.
     */
    fun saveGame(game: GameInfo) {
        // Media-TW games start with the "tw" mode preset. All other games get GameExtra's
        // defaults.
        val newExtra = if (game.isMediaTw) {
            GameExtra(
                gameId = game.id,
                mode = ProxyMode(true, "tw", "港澳台模式", "", "")
            )
        } else {
            GameExtra(
                gameId = game.id
            )
        }
        proxyConfigStore.insert(newExtra)
    }
    
    /**
     * Save multiple games at once.
     */
    fun saveGames(games: List<GameInfo>) {
        gameStore.saveAll(games)
    }
    
    /**
     * Save proxy configuration for a game.
     */
    fun saveProxyConfig(game: GameExtra) {
        proxyConfigStore.update(game)
    }
    
    /**
     * Search games by query string.
     */
    fun searchGames(queryString: String): List<GameInfo> {
        return gameStore.findByName(queryString)
    }
    
    /**
     * Check if game has proxy config.
     */
    fun hasProxyConfig(gameId: String): Boolean {
        return proxyConfigStore.findById(gameId) != null
    }
    
    /**
     * Name of the route configured for the game, or empty.
     */
    fun getRouteName(gameId: String): String {
        val config = proxyConfigStore.findById(gameId)
        // Empty when the game has no config or its config has no route.
        return config?.route?.name ?: ""
    }
    
    /**
     * Label made of the game id and its proxy mode, if any.
     */
    fun getGameLabel(gameId: String): String {
        // A missing game throws, while a missing config only drops the suffix. For example, id
        // "abc" with mode "tw" gives "abc-tw".
        val game = gameStore.findById(gameId) ?: throw IllegalStateException("Missing game")
        val config = proxyConfigStore.findById(gameId)
        
        return if (config?.mode != null) {
            "${game.id}-${config.mode.id}"
        } else {
            game.id
        }
    }
    
    /**
     * Resolve proxy type from the game's config and the user's plan.
     */
    fun resolveProxyType(gameId: String): String {
        // Resolved before the config lookup, so it runs even when a mode decides the result.
        val user = UserSession.instance.requireUser()
        val config = proxyConfigStore.findById(gameId)
        
        // Branch order matters: an explicit mode wins even on the free plan, and "tv" yields "app"
        // only for paid users without a mode.
        return when {
            config?.mode != null -> config.mode.id
            user.currentPlan == User.PlanId.FREE -> "free"
            config?.gameId == "tv" -> "app"
            else -> "auto"
        }
    }
    
    /**
     * Remove the proxy config of a game.
     */
    fun removeGame(game: GameInfo) {
        proxyConfigStore.deleteById(game.id)
    }
    
    /**
     * Reset current proxy selection.
     */
    fun reset() {
        // Clears all proxy configs and the current game selection
        proxyConfigStore.deleteAll()
        // An empty string is the "none selected" marker that the current getters check for.
        AppSettings.currentApp = ""
    }
    
    /**
     * Fetch games from server API.
     */
    suspend fun fetchApps(): Result<ApiData<List<GameInfo>>> {
        // Network and decoding run on the IO dispatcher, so callers may be on the main thread.
        return withContext(Dispatchers.IO) {
            val body = buildJsonObject {
                put("globalRegion", true)
            }
            
            // Network and decoding exceptions come back as Result.Failure instead of being thrown
            // to the caller.
            runCatching {
                val responseText = NetworkClient.postToServer("api/getApps", body)
                val json = AppContext.json
                val apiData = json.decodeFromString(
                    ApiData.serializer(ListSerializer(GameInfo.serializer())),
                    responseText
                )
                
                Result.Success(apiData)
            }.getOrElse { Result.Failure(it) }
        }
    }
    
    companion object {
        /**
         * SYNCHRONIZED ensures concurrent first calls share a single instance.
         */
        val instance: ConfigRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ConfigRepository() }
    }
}
