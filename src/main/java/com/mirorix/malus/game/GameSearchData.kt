/*
 * Defines the three row kinds: a past query, a game, and one request row.
 */
package com.mirorix.malus.game

import com.mirorix.malus.plugin.config.GameInfo

sealed class GameSearchData {
    data class Record(val history: String) : GameSearchData()
    data class Game(val game: GameInfo) : GameSearchData()
    object Request : GameSearchData()
}
