/*
 * Tells AsyncListDiffer which old and new rows are the same entry and whether a matched row has to
 * be bound again.
 */
package com.mirorix.malus.game

import androidx.recyclerview.widget.DiffUtil

class GameSearchDiffCallback : DiffUtil.ItemCallback<GameSearchData>() {

    /**
     * Records match on their text, games on id, and the single Request object always matches
     * itself, while rows of different kinds never match, so switching between records and games
     * removes and inserts every row.
     */
    override fun areItemsTheSame(oldItem: GameSearchData, newItem: GameSearchData): Boolean {
        return when {
            oldItem is GameSearchData.Record && newItem is GameSearchData.Record -> oldItem.history == newItem.history
            oldItem is GameSearchData.Game && newItem is GameSearchData.Game -> oldItem.game.id == newItem.game.id
            oldItem is GameSearchData.Request && newItem is GameSearchData.Request -> true
            else -> false
        }
    }

    /**
     * Games compare the shown fields plus packageName and type, so the same id with a new cover
     * still rebinds the row and reloads the image.
     */
    override fun areContentsTheSame(oldItem: GameSearchData, newItem: GameSearchData): Boolean {
        return when {
            oldItem is GameSearchData.Record && newItem is GameSearchData.Record -> oldItem.history == newItem.history
            oldItem is GameSearchData.Game && newItem is GameSearchData.Game -> {
                val oldGame = oldItem.game
                val newGame = newItem.game
                oldGame.id == newGame.id &&
                        oldGame.cover == newGame.cover &&
                        oldGame.name == newGame.name &&
                        oldGame.description == newGame.description &&
                        oldGame.packageName == newGame.packageName &&
                        oldGame.type == newGame.type
            }
            oldItem is GameSearchData.Request && newItem is GameSearchData.Request -> true
            else -> false
        }
    }

}
