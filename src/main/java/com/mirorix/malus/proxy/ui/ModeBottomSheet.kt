/*
 * Bottom sheet listing proxy modes for the user to pick from, with an optional campaign banner.
 * Its data is passed through newInstance as plain fields, and onViewCreated builds the list, the
 * banner and the lock icon from them. Mode clicks and banner clicks are forwarded to listener, and
 * mode clicks are dropped while clickable is false. The showing flag is set by show and cleared by
 * dismiss, so repeated show calls add the sheet only once.
 */
package com.mirorix.malus.proxy.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.proxy.ProxyModeAdapter
import com.mirorix.malus.R
import com.mirorix.malus.helper.campaign.Banner
import com.mirorix.malus.plugin.config.ProxyMode
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ModeBottomSheet : BottomSheetDialogFragment() {
    /**
     * These values live only in memory, so an instance the system recreates has modes null.
     */
    private var modes: List<ProxyMode>? = null
    private var selectedIndex: Int = 0
    private var banner: Banner? = null
    private var clickable = true

    var listener: DialogListener? = null
    /**
     * Guards the gap between an asynchronous commit and isAdded turning true, during which a
     * second show call would otherwise add the sheet again.
     */
    private var showing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mode_switch_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet the system recreates (rotation, process restore) was not built by newInstance:
        // its modes and listener are gone, so it is closed.
        if (modes == null) return dismiss()
        populateModes(requireNotNull(modes))
        if (banner != null) {
            showBanner(requireNotNull(banner))
        }
        updateLockIcon(clickable)
    }

    /**
     * Calls super.dismissAllowingStateLoss() only while the fragment is added.
     */
    override fun dismissAllowingStateLoss() {
        if (isAdded) {
            super.dismissAllowingStateLoss()
        }
    }

    private fun updateLockIcon(clickable: Boolean) {
        // The lock is only shown while switching modes is not allowed
        val visibility = if (clickable) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.modeLockImage).visibility = visibility
    }

    private fun populateModes(modes: List<ProxyMode>) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.modeListView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // The clickable check runs at click time inside the closure, and position indexes the same
        // modes list the adapter was given.
        val adapter = ProxyModeAdapter(selectedIndex, modes).apply {
            setOnItemClickListener { position ->
                if (clickable) {
                    listener?.onModeSelected(this@ModeBottomSheet, modes[position])
                }
            }
        }

        val divider = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL).apply {
            // If the drawable is missing, the decoration keeps its default divider.
            context?.getDrawable(R.drawable.mode_list_divider)?.let {
                setDrawable(it)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.modeListView).apply {
            this.adapter = adapter
            addItemDecoration(divider)
        }
    }

    private fun showBanner(banner: Banner) {
        requireView().findViewById<ModeBannerView>(R.id.modeBannerView).apply {
            visibility = View.VISIBLE
            bindBanner(banner) {
                // Forwards whatever value the banner view hands to the callback, along with this
                // sheet.
                listener?.onBannerClicked(this@ModeBottomSheet, it)
            }
        }
    }

    fun show(manager: FragmentManager) {
        if (isAdded) {
            return
        }
        if (showing) {
            return
        }
        showing = true

        val tag = ModeBottomSheet::class.java.simpleName
        // If a fragment with this tag is already in the manager, the sheet returns without adding
        // itself.
        manager.findFragmentByTag(tag)?.also { return }

        val fragmentTransaction = manager.beginTransaction()
        fragmentTransaction.remove(this)
        fragmentTransaction.add(this, ModeBottomSheet::class.java.simpleName)
        // The sheet is added even after the host has saved its state; such an addition may not
        // survive a restore, and onViewCreated then dismisses the recreated sheet.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun dismiss() {
        // Clearing the flag first lets the same instance be shown again later.
        showing = false
        dismissAllowingStateLoss()
    }

    companion object {
        /**
         * selected is an index into modes, and the adapter uses it to mark the current mode.
         */
        fun newInstance(modes: List<ProxyMode>, selected: Int, banner: Banner?, clickable: Boolean): ModeBottomSheet {
            val bottomSheet = ModeBottomSheet()
            bottomSheet.modes = modes
            bottomSheet.selectedIndex = selected
            bottomSheet.banner = banner
            bottomSheet.clickable = clickable
            return bottomSheet
        }
    }
}
