/*
 * Shows a list of supported apps, each with a switch showing whether the activity-scoped view
 * model allows it. The view model's apps live data feeds updateList, which hides the progress bar,
 * sorts the apps and replaces the adapter's rows. Tapping a row toggles that app in the view
 * model. It then notifies every row with a "switch" payload, so only the switches are rebound and
 * icons and names are left alone. The toolbar's back icon navigates up, and the apply button opens
 * a request page in a custom tab.
 */
package com.mirorix.malus.applist

import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.context.AppContext
import browser.CustomTabsHelper
import coil.load
import coil.transform.RoundedCornersTransformation
import com.mirorix.malus.R
import app.ui.binding.AppFilterBinding
import app.ui.binding.AppItemBinding
import com.mirorix.malus.plugin.config.SupportApp
import viewbinding.viewBinding
import viewmodel.AppFilterViewModel

class AppFilterFragment : Fragment(R.layout.fragment_app_filter) {

    private val binding by viewBinding(AppFilterBinding::bind)

    /**
     * Scoped to the hosting activity, so any fragment of that activity that uses
     * activityViewModels gets this same instance and its allowed state.
     */
    private val viewModel by activityViewModels<AppFilterViewModel>()
    private val adapter = AppListAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews() {
        binding.toolbarBinding.toolbar.apply {
            setNavigationIcon(R.drawable.toolbar_back_arraw)
            setNavigationOnClickListener(::navigateUp)
            setTitle(R.string.app_filter_title)
        }

        binding.appFilterList.layoutManager = LinearLayoutManager(requireContext())
        binding.appFilterList.adapter = adapter
        // Tied to the view lifecycle, so no update reaches a destroyed binding; each delivery
        // replaces the whole list.
        viewModel.apps.observe(viewLifecycleOwner, ::updateList)

        binding.applyAppButton.setOnClickListener(::openRequestPage)
    }

    private fun navigateUp(view: View) {
        findNavController().navigateUp()
    }

    /**
     * compareBy orders false before true, so the key !isAllowed puts allowed apps first. For
     * example, an allowed "Zed" comes before a disallowed "Alpha", and ties are broken by name.
     */
    private fun updateList(list: List<SupportApp>) {
        binding.appFilterProgressBar.visibility = View.GONE

        // Allowed apps first, then by name
        val sortedList = list.sortedWith(
            compareBy({ !viewModel.isAllowed(it) }, { it.name }),
        )
        adapter.addItems(sortedList)
    }

    private fun openRequestPage(view: View) {
        CustomTabsHelper.instance.open(
            requireContext(),
            Uri.parse("https://vendor.example/r/app-request"),
        )
    }

    inner class AppViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private val binding by viewBinding(AppItemBinding::bind)

        /**
         * Set only in bind; updateSwitch and onClick read it, so they assume bind has already run
         * for this holder.
         */
        private lateinit var item: SupportApp

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(item: SupportApp) {
            this.item = item

            binding.appIcon.run {
                load(item.icon) {
                    // The 12sp radius is converted to pixels with the app's display metrics, so it
                    // follows the user's font scale. With a scaled density of 2 it becomes 24px.
                    transformations(
                        RoundedCornersTransformation(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_SP,
                                12f,
                                AppContext.app.resources.displayMetrics,
                            ),
                        ),
                    )

                    // The same drawable is shown while loading and when the load fails.
                    placeholder(R.drawable.placeholder_support_app)
                    error(R.drawable.placeholder_support_app)
                }
            }
            binding.appPackageName.text = item.name
            binding.appProxiedSwitch.isChecked = viewModel.isAllowed(item)
        }

        fun updateSwitch(payloads: List<Any>) {
            // Payloads can be merged, so the list may hold several entries; contains reacts to any
            // "switch" among them.
            if (payloads.contains("switch")) {
                binding.appProxiedSwitch.isChecked = viewModel.isAllowed(item)
            }
        }

        override fun onClick(v: View?) {
            viewModel.toggle(item)
            // Refresh only the switches of all rows
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "switch")
        }
    }

    inner class AppListAdapter : RecyclerView.Adapter<AppViewHolder>() {
        private val items = ArrayList<SupportApp>()
        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onBindViewHolder(
            holder: AppViewHolder,
            position: Int,
            payloads: MutableList<Any>,
        ) {
            // An empty payload list means a full rebind, as after notifyDataSetChanged or a first
            // bind, so the row is bound completely.
            if (payloads.isNotEmpty()) {
                holder.updateSwitch(payloads)
            } else {
                onBindViewHolder(holder, position)
            }
        }

        /**
         * Passing parent with false takes layout params from the RecyclerView without attaching
         * the view, since RecyclerView attaches it itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
            return AppViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_apps_filter, parent, false),
            )
        }

        fun addItems(appInfos: List<SupportApp>) {
            // The list is replaced, so a list delivered again does not add its rows twice.
            items.clear()
            items.addAll(appInfos)
            // Every row is rebound in full without payloads, so icons and switches are all
            // refreshed.
            notifyDataSetChanged()
        }
    }
}
