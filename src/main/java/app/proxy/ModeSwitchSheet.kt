/*
 * Bottom sheet that lists proxy modes with one preselected, plus an optional banner. Mode picks
 * and banner clicks go to ModeSwitchListener along with the sheet itself. Callers build it with
 * newInstance and show it with show(manager), where isAdded and pendingShow stop a second add.
 * dismiss clears pendingShow so the same instance can be shown again.
 */
package app.proxy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ModeListBinding
import viewbinding.ViewBindingDelegate
import com.mirorix.malus.R
import com.mirorix.malus.helper.campaign.Banner
import com.mirorix.malus.plugin.config.ProxyMode
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ModeSwitchSheet : BottomSheetDialogFragment() {
    private val bindingDelegate = ViewBindingDelegate(this, ModeListBinding::bind)
    private var banner: Banner? = null
    private var listener: ModeSwitchListener? = null
    private var modeList: List<ProxyMode>? = null
    /**
     * Set when show commits an add and cleared only by dismiss. It covers the gap after
     * commitAllowingStateLoss, which runs later, before isAdded turns true.
     */
    private var pendingShow = false
    /**
     * Index passed to ProxyModeAdapter as the preselected row; defaults to 0.
     */
    private var selectedIndex = 0

    companion object {
        /**
         * The values are kept only in fields, not in fragment arguments.
         */
        fun newInstance(modeList: List<ProxyMode>, selectedIndex: Int, banner: Banner?): ModeSwitchSheet {
            return ModeSwitchSheet().let {
                it.modeList = modeList
                it.selectedIndex = selectedIndex
                it.banner = banner
                it
            }
        }
    }

    private val binding: ModeListBinding by bindingDelegate

    fun setListener(listener: ModeSwitchListener?) {
        this.listener = listener
    }

    private fun showBanner(banner: Banner) {
        binding.modeBannerView.visibility = View.VISIBLE
        binding.modeBannerView.bindBanner(banner) { link ->
            listener?.onBannerClick(this, link)
        }
    }

    private fun bindModeList(list: List<ProxyMode>) {
        binding.modeListView.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        // The adapter reports a position, which is mapped back to list[i] so the listener receives
        // the ProxyMode itself.
        binding.modeListView.adapter = ProxyModeAdapter(selectedIndex, list).also { adapter ->
            adapter.setOnItemClickListener { i ->
                listener?.onModeSelected(this@ModeSwitchSheet, list[i])
            }
        }
    }

    /**
     * Routing through dismissAllowingStateLoss means a dismiss after state is saved skips the
     * fragment state-loss check.
     */
    override fun dismiss() {
        pendingShow = false
        dismissAllowingStateLoss()
    }

    /**
     * super.dismissAllowingStateLoss() runs only while the fragment is added.
     */
    override fun dismissAllowingStateLoss() {
        if (isAdded) {
            super.dismissAllowingStateLoss()
        }
    }

    /**
     * If a fragment with this tag is already in the manager, nothing is added but pendingShow
     * stays true. Later show calls then return early until dismiss runs.
     */
    fun show(manager: FragmentManager) {
        if (isAdded || pendingShow) {
            return
        }
        pendingShow = true
        val tag = ModeSwitchSheet::class.java.simpleName
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().let {
                it.remove(this)
                it.add(this, tag)
                it.commitAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mode_switch_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet the system recreates (rotation, process restore) was not built by newInstance:
        // its modes and listener are gone, so it is closed.
        if (modeList == null) return dismiss()
        bindModeList(requireNotNull(modeList))
        banner?.let {
            showBanner(it)
        }
    }
}
