/*
 * Shows one row per string in items, checks only the row whose position equals selected (so an
 * out-of-range selected checks none), and reports taps by row position.
 */
package language

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CheckedItemBinding
import com.mirorix.malus.R

/**
 * The language list: one checked row per entry, the selected one checked; a tap reports the row.
 */
class LanguageAdapter(
    private val items: Array<String>,
    private val selected: Int,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    class ViewHolder(val binding: CheckedItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
        return ViewHolder(CheckedItemBinding.bind(view))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.checkedTextView.text = items[position]
        holder.binding.checkedTextView.isChecked = position == selected
        // The position is read at click time, so a recycled or moved holder reports its current
        // row; a row already removed gives RecyclerView.NO_POSITION.
        holder.binding.root.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = items.size
}
