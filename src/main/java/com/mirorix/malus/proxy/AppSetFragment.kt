/*
 * Drives a game list screen: games from the shared AppViewModel go into GameListAdapter, and the
 * adapter's toggle, remove and details callbacks come back here. Toggling writes the game's
 * package name into AppSettings, marks the game as current and sends a local "start_proxy"
 * broadcast. If a tunnel is already connected for a different game, a confirmation dialog runs
 * first, and confirming stops the boost through the activity's delegate. The tunnel state observed
 * from StatsViewModel starts or stops a coroutine timer that writes elapsed time into a row.
 * onCreate must obtain the delegate before any switch is confirmed, and observers attach to the
 * view lifecycle in onViewCreated.
 */
package com.mirorix.malus.proxy

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import apps.AppViewModel
import browser.CustomTabsHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirorix.malus.R
import com.mirorix.malus.core.net.TunnelController.TunnelState
import com.mirorix.malus.helper.campaign.Campaign
import com.mirorix.malus.helper.campaign.CampaignViewModel
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.plugin.config.GameInfo
import app.ui.binding.ProxyAppBinding
import app.proxy.GameListAdapter
import app.proxy.SwipeToDismissCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.settings.AppSettings
import app.viewmodel.StatsViewModel
import viewbinding.ViewBindingDelegate

/**
 * Shows the user's game list and handles its toggle, remove and details actions. The hosting
 * activity must implement BoostFragment.BoostDelegate.
 */
class AppSetFragment : Fragment(R.layout.fragment_app_set), GameListAdapter.GameActionListener {
    private val binding by ViewBindingDelegate(this, ProxyAppBinding::bind)
    /**
     * Assigned in onCreate from the hosting activity and used only when a game switch is
     * confirmed.
     */
    private lateinit var boostDelegate: BoostFragment.BoostDelegate
    private val appViewModel by activityViewModels<AppViewModel>()
    private val connectionViewModel by activityViewModels<StatsViewModel>()
    private val campaignViewModel by activityViewModels<CampaignViewModel>()
    private val appAdapter = GameListAdapter()
    /**
     * The swipe callback holds this same adapter instance, so both are created with the fragment
     * rather than with its view.
     */
    private val touchHelper = ItemTouchHelper(SwipeToDismissCallback(appAdapter))
    /**
     * Holds the running timer coroutine so that a later status change can cancel it; null while no
     * timer runs.
     */
    private var timerJob: Job? = null

    /**
     * Reads the latest status without observing it, so a status that has not arrived yet counts as
     * not connected.
     */
    private val isConnected: Boolean
        get() = connectionViewModel.getStatusData().value == TunnelState.CONNECTED

    private fun isCurrentGame(game: GameInfo): Boolean {
        // When no current game is set, this is false for every game.
        return appViewModel.currentGameLiveData.value?.id == game.id
    }

    private fun setUpView() {
        binding.addAppButton.setOnClickListener { onAddButtonClick(it) }
        binding.addGameEmptyButton.setOnClickListener { onEmptyAddClick(it) }
        appAdapter.setListener(this)
        binding.proxyAppListView.adapter = appAdapter
        binding.proxyAppListView.layoutManager = LinearLayoutManager(requireContext())
        touchHelper.attachToRecyclerView(binding.proxyAppListView)
        // Observers use viewLifecycleOwner, so they stop with the view and attach again when the
        // view is recreated.
        appViewModel.gamesLiveData.observe(viewLifecycleOwner) { updateList(it) }
        connectionViewModel.getStatusData().observe(viewLifecycleOwner, ::onConnectionChanged)
        campaignViewModel.observeCampaign().observe(viewLifecycleOwner, ::onCampaignChanged)
    }

    private fun onAddButtonClick(v: View) {
        findNavController().navigate(R.id.proxyToSupportGamesAction)
    }

    private fun onEmptyAddClick(v: View) {
        findNavController().navigate(R.id.proxyToSupportGamesAction)
    }

    private fun onConnectionChanged(status: TunnelState) {
        if (status == TunnelState.CONNECTED) {
            startTimer()
        } else {
            stopTimer()
        }
    }

    private fun onCampaignChanged(campaign: Campaign?) {
        // A null campaign leaves the banner as it was.
        if (campaign == null) return
        binding.gameBannerView.bindBanner(campaign.banner, ::openUrl)
    }

    private fun openUrl(url: String?) {
        val uri = Uri.parse(url)
        CustomTabsHelper.instance.open(requireActivity(), uri)
    }

    private fun updateList(list: List<GameInfo>) {
        // Without a signed-in user the list is not submitted, so the rows and the empty-state
        // views keep their previous state.
        if (!UserSession.instance.hasUser) {
            return
        }

        val user = UserSession.instance.requireUser()
        val hasGamePlan = user.currentPlan == User.PlanId.GAME
        appAdapter.submitGames(list, hasGamePlan)

        // For example, an empty list shows the empty group and hides the add button, and a
        // non-empty list does the reverse; isInvisible keeps their layout space.
        val empty = list.isEmpty()
        binding.proxyAppEmptyGroup.isInvisible = !empty
        binding.addAppButton.isInvisible = empty
    }

    override fun onToggle(game: GameInfo) {
        // Toggling the game that is already current while connected skips the dialog and sends
        // start_proxy again.
        if (isConnected && !isCurrentGame(game)) {
            confirmSwitchGame(game)
            return
        }

        startProxy(game)
    }

    private fun confirmSwitchGame(newGame: GameInfo) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.game_switch_message)
            .setPositiveButton(R.string.game_switch_confirm) { dialog, which ->
                onSwitchConfirmed(newGame, dialog, which)
            }
            .setNegativeButton(R.string.game_switch_cancel, null)
            .show()
    }

    private fun onSwitchConfirmed(newGame: GameInfo, dialog: DialogInterface, which: Int) {
        // The coroutine is tied to the fragment's lifecycle, so if the fragment is destroyed
        // during the pause, the new game is never started.
        lifecycleScope.launch {
            boostDelegate.stopBoost()
            delay(500)
            startProxy(newGame)
        }
    }

    private fun startProxy(info: GameInfo) {
        val settings = AppSettings
        // An empty package name turns per-app proxying off and also stores the empty name.
        settings.proxyApps = info.packageName.isNotEmpty()
        settings.individualApps = info.packageName
        appViewModel.setCurrentGame(info.id)
        // The settings and the current game are updated even when the fragment is detached; only
        // the broadcast is skipped.
        val context = context ?: return
        LocalBroadcastManager.getInstance(context.applicationContext)
            .sendBroadcast(Intent().setAction("start_proxy"))
    }

    override fun onRemove(game: GameInfo) {
        // Removing the game currently connected is refused, and the swiped row is put back in
        // the list.
        if (isConnected && isCurrentGame(game)) {
            val context = context
            if (context != null) {
                Toast.makeText(context, R.string.game_removed_when_boost, Toast.LENGTH_SHORT).show()
            }
            appAdapter.restoreRows()
            return
        } else {
            appViewModel.removeGame(game)
        }
    }

    override fun onDetails(game: GameInfo) {
        // Follows the same steps as startProxy, but the broadcast action is "show_app".
        val settings = AppSettings
        settings.proxyApps = game.packageName.isNotEmpty()
        settings.individualApps = game.packageName
        appViewModel.setCurrentGame(game.id)
        val context = context ?: return
        LocalBroadcastManager.getInstance(context.applicationContext)
            .sendBroadcast(Intent().setAction("show_app"))
    }

    // Refreshes the elapsed time shown for the current game every half second.
    private fun startTimer() {
        val list = appViewModel.gamesLiveData.value ?: return
        // The row index comes from AppSettings.currentApp and is computed once per timer start,
        // not on each tick.
        val index = list.indexOfFirst { it.id == AppSettings.currentApp }

        // A CONNECTED delivered again (a new view, a rebind) replaces the running timer.
        timerJob?.cancel()
        timerJob = lifecycleScope.launch {
            // The start time is read once, so the display keeps counting from it until the timer
            // is restarted.
            val start = connectionViewModel.getTunnelStartAt()
            // The first update comes 500 ms after the tunnel connects.
            delay(500)
            while (true) {
                // Elapsed time counts from the tunnel start time in epoch milliseconds. For
                // example, 3725 s shows as 01:02:05. Hours do not wrap at 24.
                val elapsedSeconds = (System.currentTimeMillis() - start) / 1000
                val hours = (elapsedSeconds / 60 / 60).toInt()
                val minutes = (elapsedSeconds % 3600 / 60).toInt()
                val seconds = (elapsedSeconds % 60).toInt()
                val formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds)

                // The loop ends only when timerJob is cancelled or lifecycleScope ends.
                appAdapter.setTimer(index, formattedTime)

                delay(500)
            }
        }
    }

    private fun stopTimer() {
        timerJob?.cancel()
        timerJob = null

        // If the games list has not loaded yet, the job is still cancelled, but no row is reset.
        val list = appViewModel.gamesLiveData.value ?: return
        val index = list.indexOfFirst { it.id == AppSettings.currentApp }
        appAdapter.resetTimer(index)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Failing here, at creation, means a missing delegate is caught before any dialog can need
        // it.
        boostDelegate = (activity as? BoostFragment.BoostDelegate)
            ?: throw IllegalStateException("Activity should implement BoostDelegate")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
    }
}
