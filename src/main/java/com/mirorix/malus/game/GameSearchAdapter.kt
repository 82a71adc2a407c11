/*
 * Shows game search in a RecyclerView as either a list of past query strings or a list of games
 * followed by one trailing request row. Callers pass data through submitRecords or submitGames,
 * and AsyncListDiffer diffs each new list against the current one using GameSearchDiffCallback
 * before dispatching row updates. Because of that, every count, type and bind lookup reads
 * differ.currentList rather than a field of its own. Row taps go to the optional Listener set
 * through setListener; while it is null, taps do nothing.
 */
package com.mirorix.malus.game

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.context.AppContext
import viewbinding.viewBinding
import coil.load
import coil.transform.RoundedCornersTransformation
import com.mirorix.malus.R
import app.ui.binding.SearchRecordBinding
import app.ui.binding.SingleTextBinding
import app.ui.binding.SearchGameItemBinding
import com.mirorix.malus.plugin.config.ConfigRepository
import com.mirorix.malus.plugin.config.GameInfo

class GameSearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Owns the displayed list, and a submitted list only becomes currentList once its diff has
     * been worked out, so callers should not expect the rows to change at the moment they submit.
     */
    private val differ = AsyncListDiffer(this, GameSearchDiffCallback())

    private var listener: Listener? = null

    private var showingRecords = true

    /**
     * The when is an expression over a sealed class, so it must cover every subclass and a new
     * kind of row fails to compile until it gets a type here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (differ.currentList[position]) {
            is GameSearchData.Game -> GAME_TYPE
            GameSearchData.Request -> REQUEST_TYPE
            is GameSearchData.Record -> RECORD_TYPE
        }
    }

    /**
     * Each view type inflates its own layout without attaching it, since RecyclerView attaches the
     * row itself; any other type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            RECORD_TYPE -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_game_search_record, parent, false)
                RecordViewHolder(itemView)
            }
            GAME_TYPE -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_game_search_result, parent, false)
                GameViewHolder(itemView)
            }
            REQUEST_TYPE -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_game_search_request, parent, false)
                RequestViewHolder(itemView)
            }
            else -> throw IllegalStateException("Bad viewType")
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * The holder class always matches the item kind at that position because onCreateViewHolder
     * builds holders from getItemViewType, which is what makes the casts below hold.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RecordViewHolder -> {
                val record = differ.currentList[position] as GameSearchData.Record
                holder.binding.searchGameRecordLabel.text = record.history
                // The listener field is read when the tap happens, not when the row is bound, so a
                // listener set later still gets the tap.
                holder.itemView.setOnClickListener {
                    listener?.onRecordSelected(record.history)
                }
            }
            is GameViewHolder -> {
                val game = (differ.currentList[position] as GameSearchData.Game).game
                // The 12sp corner radius is turned into pixels with the app's display metrics, so
                // at a scale factor of 2 it becomes 24 pixels.
                holder.binding.searchGameItemIcon.load(game.cover) {
                    transformations(
                        RoundedCornersTransformation(
                            radius = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_SP,
                                12f,
                                AppContext.app.resources.displayMetrics
                            )
                        )
                    )
                    // The same drawable fills the icon while the cover loads and when loading
                    // fails.
                    placeholder(R.drawable.placeholder_support_game)
                    error(R.drawable.placeholder_support_game)
                }
                holder.binding.searchGameItemNameLabel.text = game.name
                holder.binding.searchGameItemDescriptionLabel.text = game.description
                // A game that already has a proxy config shows as added, and its click listener is
                // cleared because a recycled holder would otherwise keep the add action from the
                // row it last showed.
                if (ConfigRepository.instance.hasProxyConfig(game.id)) {
                    holder.binding.searchGameEnableButton.setText(R.string.app_added)
                    holder.binding.searchGameEnableButton.setOnClickListener(null)
                } else {
                    holder.binding.searchGameEnableButton.setText(R.string.add_app)
                    holder.binding.searchGameEnableButton.setOnClickListener {
                        listener?.onGameAdd(game)
                    }
                }
            }
            is RequestViewHolder -> {
                // The request text is rebuilt from the string resource on every bind, so the
                // highlight always lands on the current text.
                val str = AppContext.app.getString(R.string.game_request)
                val span1 = SpannableString(str)
                // Highlight the last four characters of the text
                span1.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(AppContext.app, R.color.colorPrimary)),
                    span1.length - 4,
                    span1.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.binding.textView.text = span1

                holder.itemView.setOnClickListener {
                    listener?.onRequestSelected()
                }
            }
        }
    }

    /**
     * Each query string becomes one Record row, and no request row is added to this list.
     */
    fun submitRecords(records: List<String>) {
        showingRecords = true
        val data = records.map { GameSearchData.Record(it) }
        differ.submitList(data)
    }

    fun setListener(listener: GameSearchAdapter.Listener?) {
        this.listener = listener
    }

    fun submitGames(games: List<GameInfo>) {
        showingRecords = false
        // The request row always goes last, so even an empty game list shows one row.
        val list = games.map { GameSearchData.Game(it) } + GameSearchData.Request
        differ.submitList(list)
    }

    class RecordViewHolder(containerView: View) :
        RecyclerView.ViewHolder(containerView) {
        val binding by viewBinding(SearchRecordBinding::bind)
    }

    class RequestViewHolder(containerView: View) :
        RecyclerView.ViewHolder(containerView) {
        val binding by viewBinding(SingleTextBinding::bind)
    }

    class GameViewHolder(containerView: View) :
        RecyclerView.ViewHolder(containerView) {
        val binding by viewBinding(SearchGameItemBinding::bind)
    }

    /**
     * onRecordSelected receives the chosen query text, onGameAdd fires only from rows whose game
     * has no proxy config yet, and onRequestSelected fires from the trailing request row.
     */
    interface Listener {
        fun onRecordSelected(history: String)
        fun onGameAdd(info: GameInfo)
        fun onRequestSelected()
    }

    /**
     * The three values must stay distinct, because getItemViewType and onCreateViewHolder both use
     * them to match layouts to items.
     */
    companion object {
        private const val RECORD_TYPE = 0
        private const val GAME_TYPE = 1
        private const val REQUEST_TYPE = 2
    }
}
