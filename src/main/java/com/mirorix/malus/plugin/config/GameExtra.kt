package com.mirorix.malus.plugin.config

import androidx.lifecycle.LiveData

/**
 * updatedAt is the only mutable field. The gameId, stored in column id, is the key for findById
 * and deleteById.
 */
data class GameExtra(
    val gameId: String,
    val route: Route? = null,
    val mode: ProxyMode? = null,
    var updatedAt: Long? = null
) {
    interface GameExtraDao {
        fun findById(id: String): GameExtra?

        fun deleteById(id: String): Int

        fun deleteAll(): Int

        fun observeAll(): LiveData<List<GameInfo>>

        fun insert(extra: GameExtra)

        fun update(extra: GameExtra)
    }
}
