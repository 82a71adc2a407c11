/*
 * Tells DiffUtil how to compare GameInfo rows: identity is the id alone, while content equality
 * also compares cover, name, description, package name and type.
 */
package app.proxy

import androidx.recyclerview.widget.DiffUtil
import com.mirorix.malus.plugin.config.GameInfo

class GameDiffCallback : DiffUtil.ItemCallback<GameInfo>() {
    override fun areContentsTheSame(oldItem: GameInfo, newItem: GameInfo): Boolean {
        return contentsMatch(oldItem, newItem)
    }

    override fun areItemsTheSame(oldItem: GameInfo, newItem: GameInfo): Boolean {
        return itemsMatch(oldItem, newItem)
    }

    /**
     * A same-id item with, say, a new cover counts as changed content. DiffUtil then rebinds that
     * row in place instead of removing it and inserting a new one.
     */
    fun contentsMatch(oldItem: GameInfo, newItem: GameInfo): Boolean {
        return oldItem.id == newItem.id && oldItem.cover == newItem.cover
                && oldItem.name == newItem.name && oldItem.description == newItem.description
                && oldItem.packageName == newItem.packageName && oldItem.type == newItem.type
    }

    fun itemsMatch(oldItem: GameInfo, newItem: GameInfo): Boolean {
        return oldItem.id == newItem.id
    }
}
