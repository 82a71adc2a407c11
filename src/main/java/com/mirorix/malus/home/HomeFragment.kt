/*
 * Shows the home screen as a four-page pager linked to a tab strip. The pager switches pages when
 * certain broadcast actions arrive, and the third tab is shown or hidden based on the user's
 * unread notification count. Tab titles and icons are looked up by page position.
 */
package com.mirorix.malus.home

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.network.ActionBroadcastObserver
import app.ui.binding.HomeBinding
import adapter.TabPagerAdapter
import com.mirorix.malus.R
import com.mirorix.malus.plugin.authorization.User
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import viewbinding.viewBinding
import app.viewmodel.UserViewModel

class HomeFragment : Fragment(R.layout.fragment_home) {
    private val binding by viewBinding(HomeBinding::bind)

    private val viewModel by activityViewModels<UserViewModel>()

    /**
     * configureTab indexes this array by pager position, so it and tabIcons need an entry for
     * every page the adapter reports.
     */
    private val tabTitles = arrayOf(
        R.string.proxy_tab_title,
        R.string.app_set_tab_title,
        R.string.vip_tab_title,
        R.string.profile_tab_title
    )
    private val tabIcons =
        arrayOf(R.drawable.ic_proxy_tab, R.drawable.ic_app_set_tab, R.drawable.ic_vip_tab, R.drawable.ic_profile_tab)

    private fun observeNavigationEvents() {
        ActionBroadcastObserver(
            requireContext(),
            arrayOf(
                "start_proxy",
                "show_app",
                "add_app"
            )
        ) { action ->
            navigateToPage(action)
        }.also {
            viewLifecycleOwner.lifecycle.addObserver(it)
        }
    }

    private fun navigateToPage(action: String?) {
        // A null action is ignored. Both "start_proxy" and "show_app" open page 0, and "add_app"
        // opens page 1, jumping without animation. Other actions do nothing.
        when (action ?: return) {
            "start_proxy" -> binding.homeViewPager.setCurrentItem(0, false)
            "show_app" -> binding.homeViewPager.setCurrentItem(0, false)
            "add_app" -> binding.homeViewPager.setCurrentItem(1, false)
        }
    }

    private fun setupViewPager() {
        binding.homeViewPager.apply {
            // Keeping three pages beyond the current one keeps all four pages created. Swiping is
            // disabled, so the user can change pages only through the tabs.
            offscreenPageLimit = 3
            isUserInputEnabled = false
            adapter = TabPagerAdapter(requireActivity())
        }
        TabLayoutMediator(binding.homeTabLayout, binding.homeViewPager, false, false) { tab, pos ->
            configureTab(tab, pos)
        }.attach()

        viewModel.user.observe(viewLifecycleOwner) {
            if (it != null) updateVipTabVisibility(it)
        }
    }

    private fun configureTab(tab: TabLayout.Tab, pos: Int) {
        tab.setText(tabTitles[pos])
        tab.setIcon(tabIcons[pos])
    }

    private fun updateVipTabVisibility(user: User) {
        // Index 2 is the tab titled vip_tab_title. isInvisible keeps its space in the strip, so a
        // count of 0 or less hides the tab without shifting the others.
        binding.homeTabLayout.getTabViewAt(2)?.isInvisible = user.unreadNotification <= 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        observeNavigationEvents()
    }

    companion object
}
