/*
 * Lets the user choose and test proxy routes for the current game, then saves the choice through
 * the activity's AppViewModel. On view creation the list and its observer are wired first, then
 * the ad and route configuration is fetched and pushed into the scene's LiveData, which fills the
 * RouteAdapter. Testing starts the WormholeLauncher with the fragment as its BenchmarkMonitor
 * listener, and results come back as JSON strings that are decoded into the adapter and view
 * model. The host activity must implement BoostDelegate, because confirming a route while
 * connected stops the running boost.
 */
package com.mirorix.malus.proxy

import app.access.AccessDialogs
import app.proxy.RouteAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import proxy.route.ProxyRouteFragmentArgs
import com.mirorix.malus.R
import com.mirorix.malus.core.net.BenchmarkMonitor
import com.mirorix.malus.core.net.TunnelController
import com.mirorix.malus.core.net.WormholeLauncher
import app.ui.binding.RouteListBinding
import com.mirorix.malus.plugin.config.AdApi
import com.mirorix.malus.plugin.config.BenchmarkResult
import com.mirorix.malus.plugin.config.ConfigRepository
import com.mirorix.malus.plugin.config.PendingResult
import com.mirorix.malus.plugin.config.ProxyScene
import com.mirorix.malus.plugin.config.Route
import com.mirorix.malus.plugin.config.TouchResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.context.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.Result
import apps.AppViewModel
import timber.log.Timber
import viewbinding.viewBinding
import app.viewmodel.ProxyViewModel
import app.viewmodel.StatsViewModel

class ProxyRouteFragment : Fragment(R.layout.fragment_proxy_route), BenchmarkMonitor.Listener {

    /**
     * Assigned in onCreate from the host activity, so any use before onCreate throws.
     */
    private lateinit var boostDelegate: BoostFragment.BoostDelegate

    private val binding by viewBinding(RouteListBinding::bind)
    private val appViewModel by activityViewModels<AppViewModel>()
    /**
     * Resolved on first use and then cached, so a missing current config makes the first use throw
     * rather than fragment creation.
     */
    private val gameConfig by lazy { ConfigRepository.instance.currentProxyConfig ?: throw IllegalStateException("Game not selected") }

    private val connectionViewModel by activityViewModels<StatsViewModel>()

    /**
     * Fragment-scoped, holding the per-scene server list, the fetched ad info and the test
     * results.
     */
    private val adViewModel by viewModels<ProxyViewModel>()

    private val routeAdapter = RouteAdapter()

    private val navArgs by navArgs<ProxyRouteFragmentArgs>()

    /**
     * Receives test callbacks through this fragment; its stop is scheduled in onDestroy.
     */
    private val wormholeLauncher = WormholeLauncher()

    /**
     * Does nothing without a selection; only a route whose bind status is OK is saved, and any
     * other status opens the access dialog for that status.
     */
    private fun confirmRoute() {
        val route = routeAdapter.selectedRoute ?: return
        when (route.bindStatus) {
            Route.BindStatus.OK -> {
                // 如果连接则弹窗确认是否切换游戏
                if (isConnected()) {
                    // Saving, stopping the boost and leaving the screen happen only on the
                    // positive button; cancelling changes nothing.
                    showSwitchGameDialog {
                        appViewModel.saveRoute(gameConfig.gameId, route)
                        boostDelegate.stopBoost()
                        findNavController().navigateUp()
                    }
                } else {
                    appViewModel.saveRoute(gameConfig.gameId, route)
                    findNavController().navigateUp()
                }
            }
            else -> AccessDialogs.showAccessDialog(route.bindStatus, this)
        }
    }

    private fun loadAds() {
        // The spinner shows only when no cached list exists, so a stale list stays visible while
        // it refreshes.
        val staledData = adViewModel.getSceneData(navArgs.scene).value
        if (staledData.isNullOrEmpty()) {
            binding.routeProgressIndicator.show()
        }

        val adApi = AdApi.instance
        // Tied to the view lifecycle, so the fetch is cancelled if the view is destroyed before
        // binding is touched.
        viewLifecycleOwner.lifecycleScope.launch {
            val adResult = adApi.fetchAdList(gameConfig.gameId)
            // Hidden on every outcome before the result is inspected.
            binding.routeProgressIndicator.hide()
            when (adResult) {
                is Result.Success -> {
                    // Only code 0 counts as success; for other codes nothing is logged when
                    // toException yields null.
                    if (adResult.value.code == 0) {
                        val adInfo = adResult.value.data
                        if (adInfo == null) {
                            Timber.w("API: fetchAdInfo succeeded with data being nil")
                            return@launch
                        }
                        adViewModel.setAdInfo(adInfo)
                        val routes = adApi.fetchRouteConfig(adInfo)
                        // Updating the scene data fires the observer set in setupViews, which
                        // resubmits the list.
                        adViewModel.updateScene(navArgs.scene, routes.servers)
                    } else {
                        adResult.value.toException()?.let { Timber.d(it) }
                    }
                }
                is Result.Failure -> {
                    Timber.d(adResult.exception)
                }
            }
        }
    }

    private fun isConnected(): Boolean = connectionViewModel.getStatusData().value == TunnelController.TunnelState.CONNECTED

    private fun reportGameRoutes(adHost: String, adPort: Int, adKey: String) {
        // Returns silently when the scene has no server list yet; otherwise each server gets a
        // pending entry before testing starts.
        val servers = adViewModel.getSceneData(navArgs.scene).value ?: return
        val pending = servers.map { PendingResult(it.name) }
        routeAdapter.addResults(pending)
        wormholeLauncher.start("2", adHost, adPort, adKey, this)
    }

    private fun reportMediaRoutes(adHost: String, adPort: Int, adKey: String) {
        // Same flow as reportGameRoutes, differing only in the mode argument passed to start.
        val pending = adViewModel.getSceneData(navArgs.scene).value?.map { PendingResult(it.name) } ?: return
        routeAdapter.addResults(pending)
        wormholeLauncher.start("3", adHost, adPort, adKey, this)
    }

    private fun setupViews() {
        binding.toolbar.run {
            toolbar.setNavigationIcon(R.drawable.toolbar_back_arraw)
            toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
            toolbar.setTitle(R.string.route_title)
        }

        binding.routeListView.layoutManager = LinearLayoutManager(requireContext())
        binding.routeListView.adapter = routeAdapter

        adViewModel.getSceneData(navArgs.scene).observe(viewLifecycleOwner) { servers ->
            // find position to set on receive
            val position = servers.indexOfFirst { gameConfig.route?.name == it.name }
            routeAdapter.submitRoutes(servers, position)
        }

        binding.switchRouteConfirmButton.setOnClickListener { confirmRoute() }
        binding.routeTestButton.setOnClickListener { testRoute() }
    }

    private fun showSwitchGameDialog(onConfirm: () -> Unit) {
        MaterialAlertDialogBuilder(requireContext()).setMessage(R.string.game_switch_message).setPositiveButton(R.string.game_switch_confirm) { _, _ ->
            lifecycleScope.launch { onConfirm() }
        }.setNegativeButton(R.string.game_switch_cancel, null).show()
    }

    private fun testRoute() {
        // Testing is a no-op until loadAds has stored ad info.
        val adInfo = adViewModel.getAdInfo() ?: return
        val scene = navArgs.scene

        when (scene) {
            ProxyScene.GAME -> {
                // Without access the dialog is shown and the test is skipped.
                if (!AccessDialogs.hasSceneAccess(scene)) return AccessDialogs.showGameDialog(this)
                reportGameRoutes(adInfo.token, adInfo.type, adInfo.extraInfo)
            }
            ProxyScene.MEDIA -> {
                if (!AccessDialogs.hasSceneAccess(scene)) return AccessDialogs.showTurboDialog(this)
                reportMediaRoutes(adInfo.token, adInfo.type, adInfo.extraInfo)
            }
        }
    }

    override fun onBenchmarkUpdate(content: String) {
        // Uses the fragment's lifecycle scope, not the view's, and malformed JSON is logged and
        // dropped.
        lifecycleScope.launch {
            try {
                val result = AppContext.json.decodeFromString(BenchmarkResult.serializer(), content)
                adViewModel.putBenchmarkResult(result)
                routeAdapter.addResult(result)
            } catch (e: Exception) {
                Timber.d(e)
            }
        }
    }

    override fun onTouchUpdate(content: String) {
        // Pinned to the main dispatcher because the adapter is updated.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val result = AppContext.json.decodeFromString(TouchResult.serializer(), content)
                adViewModel.putTouchResult(result)
                routeAdapter.addResult(result)
            } catch (e: Exception) {
                Timber.d(e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast so that confirmRoute can rely on boostDelegate later.
        boostDelegate = activity as? BoostFragment.BoostDelegate ?: throw IllegalStateException("Activity should implement BoostDelegate")
    }

    override fun onDestroy() {
        // The stop is scheduled before super runs.
        wormholeLauncher.scheduleStop()
        super.onDestroy()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer has to be registered before loadAds can update the scene data.
        setupViews()
        loadAds()
    }
}
