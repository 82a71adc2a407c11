/*
 * Shows the supported-game screen: a toolbar with back and search buttons, a tab strip bound to a
 * region pager, and a fetch of the app list. The fetch runs only while the activity-scoped view
 * model holds no games, so coming back to the screen reuses the loaded list; results go into that
 * view model.
 */
package com.mirorix.malus.game

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.mirorix.malus.R
import app.network.Result
import apps.AppViewModel
import viewbinding.viewBinding
import app.ui.binding.SupportGameBinding
import com.mirorix.malus.plugin.config.ConfigRepository
import support.game.RegionPagerAdapter
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import timber.log.Timber

class SupportGameListFragment : Fragment(R.layout.fragment_support_game_list) {
    private val binding by viewBinding(SupportGameBinding::bind)
    private val viewModel by activityViewModels<AppViewModel>()

    private fun loadGamesIfNeeded() {
        // Null and an empty list both count as not yet loaded.
        if (viewModel.supportGames.value.isNullOrEmpty()) {
            // the coroutine keeps using the binding taken here
            val binding = binding
            if (viewModel.supportGames.value.isNullOrEmpty()) {
                binding.supportGameProgressIndicator.isRefreshing = true
            }

            lifecycleScope.launch {
                val result = ConfigRepository.instance.fetchApps()
                // The spinner is stopped before branching, so it clears on success, API error and
                // failure alike.
                binding.supportGameProgressIndicator.isRefreshing = false
                when (result) {
                    is Result.Success -> {
                        val response = result.value

                        // Only code 0 is treated as success; any other code is turned into an
                        // exception, and a null from toException means nothing is logged or shown.
                        if (response.code == 0) {
                            val data = response.data
                            if (data != null) {
                                viewModel.updateSupportGames(data)
                            } else {
                                Timber.w("API: fetchSupportGames succeeded with data being nil")
                            }
                        } else {
                            response.toException()?.let { e ->
                                Timber.d(e)
                                // context is null once the fragment is detached, and then the
                                // toast is skipped.
                                context?.also {
                                    Toast.makeText(it, e.toString(), Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    is Result.Failure -> {
                        Timber.d(result.exception)
                    }
                }
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.toolbar.apply {
            setTitle(R.string.support_app_title)
            setNavigationIcon(R.drawable.toolbar_back_arraw)
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }

        // Disabling the indicator blocks user-triggered refresh, so the spinner only reflects the
        // loading state set in loadGamesIfNeeded.
        binding.supportGameProgressIndicator.isEnabled = false

        binding.supportGameSearchButton.setOnClickListener {
             findNavController().navigate(R.id.gameListToSearchAction)
        }
    }

    private val tabTitles = arrayOf("国服游戏", "国际游戏")
    private fun setupTabs() {
        setupToolbar()

        binding.supportGameRegionViewPager.offscreenPageLimit = 2
        binding.supportGameRegionViewPager.adapter = RegionPagerAdapter(requireActivity())

        // autoRefresh false keeps tabs from being rebuilt when adapter data changes, and
        // smoothScroll true animates the pager on tab clicks; each tab's text is the title at its
        // position.
        TabLayoutMediator(binding.gameRegionTabLayout, binding.supportGameRegionViewPager, false, true) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
        loadGamesIfNeeded()
    }
}
