/*
 * Turns a left swipe on a list row into a removal request, passing the row's position to
 * GameListAdapter.onRemoveRequested.
 */
package app.proxy

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SwipeToDismissCallback(
    private val adapter: GameListAdapter
) : ItemTouchHelper.Callback() {

    /**
     * A swipe asks the adapter to remove the row at its current adapter position.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onRemoveRequested(viewHolder.bindingAdapterPosition)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // The drag flags are 0, so rows cannot be dragged; LEFT is the only swipe direction
        // allowed.
        return makeMovementFlags(0, ItemTouchHelper.LEFT)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // No move is ever applied, which agrees with drags being disabled above.
        return false
    }
}
