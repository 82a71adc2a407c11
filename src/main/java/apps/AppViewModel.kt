package apps

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.settings.AppSettings
import com.mirorix.malus.plugin.config.ConfigRepository
import com.mirorix.malus.plugin.config.GameInfo
import com.mirorix.malus.plugin.config.ProxyMode
import com.mirorix.malus.plugin.config.Route

/**
 * The games of the main screen: the supported games from api/getApps, the user's own games (those
 * with a game extra) and the current game, over ConfigRepository and the search history.
 */
class AppViewModel : ViewModel() {
    private val repository = ConfigRepository.instance

    /**
     * The user's games, oldest first; each has a GameExtra row.
     */
    val gamesLiveData: LiveData<List<GameInfo>> = repository.savedGamesLiveData

    private val currentGameData = MutableLiveData(repository.currentGame)

    val currentGameLiveData: LiveData<GameInfo?> = currentGameData

    private val supportGamesData = MutableLiveData<List<GameInfo>>()

    /**
     * Holds no value until a fetched list is set.
     */
    val supportGames: LiveData<List<GameInfo>> = supportGamesData

    /**
     * Search history, newest first; stored one record per line.
     */
    val records: List<String>
        get() = AppSettings.appSearchRecord.lines().filter { it.isNotEmpty() }

    fun addRecord(record: String) {
        // A repeated search moves to the top instead of showing twice.
        AppSettings.appSearchRecord = (listOf(record) + (records - record)).joinToString("\n")
    }

    /**
     * Stores the games from api/getApps in the GameInfo table and keeps them as the supported games.
     */
    fun setGames(games: List<GameInfo>) {
        repository.saveGames(games)
        supportGamesData.value = games
    }

    fun updateSupportGames(games: List<GameInfo>) {
        setGames(games)
    }

    /**
     * Supported games of one region: globalRegion true for the international servers, false for
     * the mainland ones.
     */
    fun regionGames(globalRegion: Boolean): LiveData<List<GameInfo>> =
        supportGames.map { games -> games.filter { it.globalRegion == globalRegion } }

    /**
     * Adds the game to the user's games.
     */
    fun saveGame(game: GameInfo) {
        repository.saveGame(game)
    }

    /**
     * Adds the picked game to the user's games and makes it the current game.
     */
    fun setSelectedGame(game: GameInfo) {
        saveGame(game)
        setCurrentGame(game.id)
    }

    fun setCurrentGame(id: String) {
        AppSettings.currentApp = id
        currentGameData.value = repository.getGame(id)
    }

    /**
     * Removes the game from the user's games.
     */
    fun removeGame(game: GameInfo) {
        repository.removeGame(game)
    }

    fun saveRoute(gameId: String, route: Route) {
        val extra = repository.getProxyConfig(gameId) ?: return
        repository.saveProxyConfig(extra.copy(route = route))
    }

    fun updateGameMode(gameId: String, mode: ProxyMode) {
        val extra = repository.getProxyConfig(gameId) ?: return
        repository.saveProxyConfig(extra.copy(mode = mode))
    }
}
