/*
 * Tells the AsyncListDiffer how to compare routes: two routes are the same item when their names
 * match, and unchanged only when both name and title match, so a title change redraws that row in
 * place.
 */
package app.proxy

import androidx.recyclerview.widget.DiffUtil
import com.mirorix.malus.plugin.config.Route

class RouteDiffCallback : DiffUtil.ItemCallback<Route>() {
    override fun areContentsTheSame(oldItem: Route, newItem: Route): Boolean {
        return areRoutesIdentical(oldItem, newItem)
    }

    fun areRoutesIdentical(
        oldItem: Route, newItem: Route
    ): Boolean {
        return (oldItem.name == newItem.name && oldItem.title == newItem.title)
    }

    override fun areItemsTheSame(oldItem: Route, newItem: Route): Boolean {
        return isSameRouteKey(oldItem, newItem)
    }

    fun isSameRouteKey(
        oldItem: Route, newItem: Route
    ): Boolean {
        return (oldItem.name == newItem.name)
    }
}
