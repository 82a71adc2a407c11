/*
 * Shows games in a RecyclerView, each row with a rounded cover, name, description, optional tag
 * and toggle button, and forwards taps and removal requests to a GameActionListener. New lists go
 * through submitGames into an AsyncListDiffer. A full bind draws a row in its idle state; a bind
 * with a String payload switches it to a boosting look with that text as its period label.
 * setTimer and resetTimer choose between the two through notifyItemChanged with or without a
 * payload.
 */
package app.proxy

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.context.AppContext
import app.ui.binding.GameItemBinding
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.mirorix.malus.R
import com.mirorix.malus.plugin.config.GameInfo
import viewbinding.viewBinding

class GameListAdapter : RecyclerView.Adapter<GameListAdapter.GameViewHolder>() {
    class GameViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        private val bindingDelegate = viewBinding(GameItemBinding::bind)

        val binding: GameItemBinding by bindingDelegate
    }

    interface GameActionListener {
        fun onToggle(info: GameInfo)
        fun onDetails(info: GameInfo)
        fun onRemove(info: GameInfo)
    }

    /**
     * currentList is the single source for item count, binding and removal lookups. submitList diffs
     * it off the main thread using GameDiffCallback.
     */
    private val differ: AsyncListDiffer<GameInfo> = AsyncListDiffer<GameInfo>(this, GameDiffCallback())
    /**
     * Starts true, so no row shows the tag before the first submitGames. When false, game rows
     * show the tag.
     */
    private var hasGamePlan = true
    /**
     * While null, toggle, row and removal callbacks do nothing.
     */
    private var listener: GameActionListener? = null

    fun setListener(listener: GameActionListener?) {
        this.listener = listener
    }

    /**
     * hasGamePlan changes at once, but rows the diff leaves unchanged are not rebound until something
     * else rebinds them.
     */
    fun submitGames(games: List<GameInfo>, hasGamePlan: Boolean) {
        this.hasGamePlan = hasGamePlan
        differ.submitList(games)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_proxy_game,
            parent,
            false,
        )
        return GameViewHolder(view)
    }

    /**
     * The state views are reset first because holders are recycled and may last have been drawn in
     * the boosting state.
     */
    fun bindGame(holder: GameViewHolder, i: Int) {
        val binding: GameItemBinding = holder.binding
        binding.gameItemToggleButton.visibility = View.VISIBLE
        binding.gameItemStateLayout.visibility = View.INVISIBLE
        binding.gameItemBoostingLabel.visibility = View.INVISIBLE

        val info: GameInfo = differ.currentList[i]
        val icon = binding.gameItemIcon

        val cover = info.cover
        // The corner radius is 12 sp converted to pixels with the app's display metrics; at a
        // scaled density of 3.0 that is 36 px. The placeholder is also the error image, so a
        // failed cover load keeps the placeholder.
        val imageLoader: ImageLoader = Coil.imageLoader(icon.context)
        val imageBuilder = ImageRequest.Builder(icon.context)
            .data(cover)
            .target(icon)
            .transformations(
                RoundedCornersTransformation(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        12.0f,
                        AppContext.app.resources.displayMetrics
                    )
                )
            )
            .placeholder(R.drawable.placeholder_support_game)
            .error(R.drawable.placeholder_support_game)
        imageLoader.enqueue(imageBuilder.build())

        binding.gameItemNameLabel.text = info.name

        binding.gameItemDescriptionLabel.text = info.description
        binding.gameItemTag.visibility =
            if (!hasGamePlan && info.isGame) View.VISIBLE else View.INVISIBLE
        // The click lambdas capture this row's info but read listener at click time, so a later
        // setListener still takes effect.
        binding.gameItemToggleButton.setOnClickListener { listener?.onToggle(info) }
        binding.root.setOnClickListener { listener?.onDetails(info) }
    }

    override fun onBindViewHolder(holder: GameViewHolder, i: Int) {
        bindGame(holder, i)
    }

    /**
     * An empty payload list means a full rebind. The background is cleared, and RecyclerView's
     * base onBindViewHolder(holder, i, list) calls the two-argument overload, which runs bindGame.
     * GameDiffCallback defines no change payload, so diffed content changes also land here and
     * drop the boosting look.
     */
    fun bindGamePayload(holder: GameViewHolder, i: Int, list: MutableList<Any>) {
        val binding = holder.binding
        if (list.isEmpty()) {
            holder.itemView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            super.onBindViewHolder(holder, i, list)
            return
        }
        holder.itemView.setBackgroundResource(R.color.contentColor4)
        binding.gameItemToggleButton.visibility = View.INVISIBLE
        binding.gameItemStateLayout.visibility = View.VISIBLE
        binding.gameItemBoostingLabel.visibility = View.VISIBLE
        // Only the first payload is read, and it must be a String as setTimer sends. Any other
        // payload type throws ClassCastException.
        binding.gameItemPeriodLabel.text = list[0] as String
    }

    override fun onBindViewHolder(holder: GameViewHolder, i: Int, list: MutableList<Any>) {
        bindGamePayload(holder, i, list)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * Rebinds every row, which also brings back a row swiped away but not removed.
     */
    fun restoreRows() {
        notifyDataSetChanged()
    }

    /**
     * Shows the row at index in the boosting state with text as its period label.
     */
    fun setTimer(index: Int, text: String) {
        notifyItemChanged(index, text)
    }

    /**
     * Rebinds the row at index in its idle state.
     */
    fun resetTimer(index: Int) {
        notifyItemChanged(index)
    }

    /**
     * Only looks up the item and reports it; the row stays until the listener submits a list
     * without it. i must be a valid index into currentList.
     */
    fun onRemoveRequested(i: Int) {
        val info = differ.currentList[i]
        listener?.onRemove(info)
    }
}
