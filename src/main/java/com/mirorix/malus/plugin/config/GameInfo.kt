package com.mirorix.malus.plugin.config

import androidx.lifecycle.LiveData
import kotlinx.serialization.Serializable

/**
 * A game or app the server supports (api/getApps), stored in the GameInfo table of game.db. The
 * position is set from the server's order when the list is fetched.
 */
@Serializable
data class GameInfo(
    val id: String,
    val cover: String,
    val name: String,
    val description: String,
    val packageName: String,
    val type: String,
    var position: Int = 0,
    val globalRegion: Boolean,
) {
    val isGame: Boolean
        get() = type == "game"

    val isMediaTw: Boolean
        get() = type == "media_tw"

    interface GameInfoDao {
        fun findById(id: String): GameInfo?

        fun saveAll(list: List<GameInfo>)

        fun getLiveData(): LiveData<List<GameInfo>>

        /**
         * Games whose name contains the keyword.
         */
        fun findByName(keyword: String): List<GameInfo>
    }
}
