/*
 * Shows a selectable list of routes where each row carries the route title, a selection mark and
 * the latest result reported for that route. Routes go in through submitRoutes into an
 * AsyncListDiffer, and results go in through addResult or addResults, which store them by route
 * name and redraw the matching row. Selection is kept as a plain position: clicks move it and
 * redraw the old and new rows, and selectedRoute reads the route at that position. Results are
 * stored apart from the list, so a result can arrive before its route and still show once that
 * route is bound.
 */
package app.proxy

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.context.AppContext
import app.ui.binding.RouteItemBinding
import viewbinding.viewBinding
import com.mirorix.malus.R
import com.mirorix.malus.plugin.config.BenchmarkResult
import com.mirorix.malus.plugin.config.PendingResult
import com.mirorix.malus.plugin.config.Route
import com.mirorix.malus.plugin.config.RouteResult
import com.mirorix.malus.plugin.config.TouchResult
import kotlin.math.max

class RouteAdapter : RecyclerView.Adapter<RouteAdapter.RouteViewHolder>() {
    class RouteViewHolder(
        containerView: View
    ) : RecyclerView.ViewHolder(containerView) {
        val binding: RouteItemBinding by viewBinding(RouteItemBinding::bind)
    }

    private val differ = AsyncListDiffer(this, RouteDiffCallback())
    /**
     * A position into differ.currentList, not a route identity, so if the list is reordered the
     * selection stays at the same position; it starts at 0, the first row.
     */
    private var selectedIndex: Int = 0
    /**
     * Keyed by route name, the same key bindRouteItem looks up, so a newer result for a route
     * replaces the older one.
     */
    private val latestResults = LinkedHashMap<String, RouteResult>()

    private fun onItemClick(position: Int, view: View?) {
        val previousSelectedIndex = this.selectedIndex
        this.selectedIndex = position
        // Both rows are notified so the new row gains the selected mark and the old row loses it;
        // clicking the already selected row just notifies it twice.
        notifyItemChanged(this.selectedIndex)
        notifyItemChanged(previousSelectedIndex)
    }

    private fun applyTextColor(textView: TextView, colorRes: Int) {
        // The same resolved color is used for the text and as the compound drawable tint, keeping
        // any icon on the label in step with its text.
        val color = ContextCompat.getColor(AppContext.app, colorRes)
        textView.setTextColor(color)
        TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(color))
    }

    private fun bindResultLabels(
        binding: RouteItemBinding,
        result: RouteResult?,
    ) {
        // No result stored yet for this route: both labels are reset here as well, so a recycled
        // row does not keep text from a route it showed before.
        if (result == null) {
            applyTextColor(binding.routeLatencyLabel, R.color.contentColor3)
            binding.routeLatencyLabel.setText(R.string.game_route_waiting)
            binding.routeLossLabel.text = ""
            return
        }

        when (result) {
            is PendingResult -> {
                applyTextColor(binding.routeLatencyLabel, R.color.colorPrimary)
                binding.routeLatencyLabel.setText(R.string.game_route_latency_placeholder)
                binding.routeLossLabel.text = ""
            }

            is BenchmarkResult -> {
                val lagMs = result.lag
                val lostPercent = result.loss
                // A lag of 0 is shown as "--" instead of a number; any other lag, for example 35,
                // is formatted through the latency template.
                val latencyText = if (lagMs == 0) {
                    "--"
                } else {
                    AppContext.app.getString(R.string.game_route_latency_template, lagMs)
                }
                binding.routeLatencyLabel.text = latencyText

                // Only a loss of exactly 100 switches to the maintain text and the alert color on
                // both labels; any lower value, for example 12, goes through the loss template in
                // the primary color.
                if (lostPercent == 100) {
                    binding.routeLossLabel.setText(R.string.game_route_maintain)
                    applyTextColor(binding.routeLatencyLabel, R.color.alertColor)
                    applyTextColor(binding.routeLossLabel, R.color.alertColor)
                } else {
                    binding.routeLossLabel.text =
                        AppContext.app.getString(R.string.game_route_loss_tolerance_template, lostPercent)
                    applyTextColor(binding.routeLatencyLabel, R.color.colorPrimary)
                    applyTextColor(binding.routeLossLabel, R.color.colorPrimary)
                }
            }

            is TouchResult -> when (result.status) {
                TouchResult.ReachableStatus.MAINTAIN -> {
                    binding.routeLatencyLabel.setText(R.string.game_route_maintain)
                    applyTextColor(binding.routeLatencyLabel, R.color.alertColor)
                }

                TouchResult.ReachableStatus.BLOCK -> {
                    binding.routeLatencyLabel.setText(R.string.game_route_block)
                    applyTextColor(binding.routeLatencyLabel, R.color.colorPrimary)
                }

                else -> {
                    binding.routeLatencyLabel.text = AppContext.app.getString(
                        R.string.game_route_latency_template,
                        result.lag
                    )
                    applyTextColor(binding.routeLatencyLabel, R.color.highlightColor2)
                }
            }
        }
    }

    /**
     * Null when the list is empty or the stored index is past its end, for example an index of 5
     * with three routes.
     */
    val selectedRoute: Route?
        get() = differ.currentList.getOrNull(selectedIndex)

    private fun bindRouteItem(holder: RouteViewHolder, position: Int) {
        val binding = holder.binding
        val route = differ.currentList[position]
        binding.routeNameLabel.text = route.title
        binding.routeSelectedMark.isSelected = position == selectedIndex
        // The position is read when the click happens, not captured at bind time, because a row
        // can move without being rebound.
        binding.root.setOnClickListener { onItemClick(holder.bindingAdapterPosition, it) }
        bindResultLabels(binding, latestResults[route.name])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder {
        return RouteViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_route, parent, false)
        )
    }

    override fun getItemCount(): Int = differ.currentList.size
    /**
     * The id is simply the position, so it follows the slot and not the route.
     */
    override fun getItemId(position: Int): Long = position.toLong()
    override fun onBindViewHolder(holder: RouteViewHolder, position: Int) {
        bindRouteItem(holder, position)
    }

    fun submitRoutes(routeList: List<Route>, index: Int) {
        // submitList compares lists in the background, so currentList can still hold the old list
        // right after this call, while selectedIndex changes at once; a negative index such as -1
        // becomes 0.
        differ.submitList(routeList)
        selectedIndex = max(0, index)
    }

    fun addResult(result: RouteResult) {
        // The route name sits in routeName for pending results and in name for the other kinds;
        // the when has no else, so the compiler requires every subtype of RouteResult to be
        // handled.
        val key: String = when (result) {
            is PendingResult -> result.routeName
            is BenchmarkResult -> result.name
            is TouchResult -> result.name
        }
        // The result is stored even when no listed route has this name, and it shows once a route
        // with that name is bound.
        latestResults[key] = result
        val position = differ.currentList.indexOfFirst { it.name == key }
        if (position == -1) return
        notifyItemChanged(position)
    }

    fun addResults(results: List<RouteResult>) {
        // Each result is stored and notified on its own, so a batch can trigger one row redraw per
        // result.
        results.forEach { addResult(it) }
    }
}
