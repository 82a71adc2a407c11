/*
 * Shows a list of games in a RecyclerView, each row with a rounded cover, a name and a marker.
 * submitGames hands new lists to an AsyncListDiffer, which compares them with GameDiffCallback and
 * pushes the resulting updates into this adapter, so the item count and binding both read the
 * differ's current list. A row's marker shows when ConfigRepository has a proxy config for that
 * game's id, and a click forwards the game to the registered listener only when no such config
 * exists.
 */
package support.game

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.context.AppContext
import app.proxy.GameDiffCallback
import com.mirorix.malus.R
import app.ui.binding.SupportGameItemBinding
import com.mirorix.malus.plugin.config.ConfigRepository
import com.mirorix.malus.plugin.config.GameInfo
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import viewbinding.viewBinding

class GameListAdapter : RecyclerView.Adapter<GameListAdapter.GameViewHolder>() {

    interface GameClickListener {
        fun onGameSelected(game: GameInfo)
    }

    class GameViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        val binding: SupportGameItemBinding by viewBinding(SupportGameItemBinding::bind)
    }

    /**
     * Read at bind time, so a listener set after rows are bound reaches them only when they are
     * rebound.
     */
    private var selectedListener: GameClickListener? = null
    fun setGameClickListener(listener: GameClickListener?) {
        this.selectedListener = listener
    }

    /**
     * getItemCount and bindGame both use currentList, which can lag behind the list last submitted
     * until diffing finishes.
     */
    private val gameListDiffer = AsyncListDiffer(this, GameDiffCallback())

    fun submitGames(games: List<GameInfo>) {
        gameListDiffer.submitList(games)
    }

    override fun getItemCount(): Int = gameListDiffer.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_support_game, parent, false)
        return GameViewHolder(view)
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        bindGame(holder, position)
    }

    private fun bindGame(holder: GameViewHolder, position: Int) {
        holder.binding.apply {
            val game = gameListDiffer.currentList[position]
            val isEnabled = ConfigRepository.instance.hasProxyConfig(game.id)

            val imageLoader = Coil.imageLoader(supportGameIcon.context)
            val request = ImageRequest.Builder(supportGameIcon.context).data(game.cover).target(supportGameIcon)
            // Converts 12sp to pixels for the corner radius; for example, a scaled density of 3
            // gives 36px.
            val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                12f,
                AppContext.app.resources.displayMetrics
            )
            request.transformations(RoundedCornersTransformation(px))
            request.placeholder(R.drawable.placeholder_support_game)
            request.error(R.drawable.placeholder_support_game)
            imageLoader.enqueue(request.build())

            supportGameEnabledIcon.isInvisible = !isEnabled
            supportGameNameLabel.text = game.name
            selectedListener?.let { listener ->
                holder.itemView.setOnClickListener {
                    // isEnabled is captured when the row is bound, so a config added later only
                    // takes effect after a rebind.
                    notifyGameClick(isEnabled, listener, game, it)
                }
            }

        }
    }

    private fun notifyGameClick(
        disable: Boolean,
        listener: GameClickListener,
        game: GameInfo,
        ignore: View
    ) {
        if (disable) {
            // 已启用，直接不处理
            return
        }
        listener.onGameSelected(game)
    }

}
