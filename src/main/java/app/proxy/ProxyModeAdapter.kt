/*
 * Shows a fixed list of proxy modes as rows with a title and subtitle, highlights one row and
 * reports clicks by index. onCreateViewHolder inflates each row and onBindViewHolder hands off to
 * bindMode, which fills the text, attaches the click handler and sets the background. The callback
 * is read when a click happens, so setting it after rows are bound still takes effect.
 */
package app.proxy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProxyModeBinding
import com.mirorix.malus.R
import com.mirorix.malus.plugin.config.ProxyMode
import viewbinding.viewBinding

/**
 * selectedPosition is fixed here, so changing the highlighted row needs a new adapter.
 */
class ProxyModeAdapter(
    private val selectedPosition: Int,
    private val modes: List<ProxyMode>
) : RecyclerView.Adapter<ProxyModeAdapter.ProxyModeViewHolder>() {
    class ProxyModeViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        private val bindingDelegate = viewBinding(ProxyModeBinding::bind)

        val binding: ProxyModeBinding by bindingDelegate
    }

    /**
     * Null until setOnItemClickListener is called, and clicks before then do nothing.
     */
    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClickListener(callback: (Int) -> Unit) {
        onItemClick = callback
    }

    fun bindMode(holder: ProxyModeViewHolder, i: Int) {
        val binding = holder.binding
        val mode = modes[i]
        binding.proxyModeTitle.text = mode.title
        binding.proxyModeSubtitle.text = mode.description

        // The click reports the position given at bind time, which indexes into modes.
        holder.itemView.setOnClickListener { onItemClick?.invoke(i) }

        // Only the row at selectedPosition gets the highlight background.
        if (i == selectedPosition) {
            holder.itemView.setBackgroundResource(R.color.lightBackground)
        } else {
            // Clearing the background undoes a highlight left on a recycled holder that last
            // showed the selected row.
            holder.itemView.background = null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProxyModeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_proxy_mode,
            parent,
            false
        )
        return ProxyModeViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProxyModeViewHolder, i: Int) {
        bindMode(holder, i)
    }

    /**
     * With an empty list no rows appear, and a selectedPosition outside the range highlights
     * nothing.
     */
    override fun getItemCount(): Int {
        return modes.size
    }
}
