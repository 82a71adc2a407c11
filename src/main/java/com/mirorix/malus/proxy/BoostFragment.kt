/*
 * Shows the current game with its mode and route labels and the tunnel state and stats, and starts
 * or stops the tunnel from one toggle. setUpView wires the clicks and the LiveData observers of
 * shared activity view models. Every label is recomputed from their current values, so the same
 * update methods serve both observers and user picks. Connecting first checks access, then fetches
 * and saves the game's config, and only then asks the activity's BoostDelegate to start. The
 * elapsed-time loop runs in timerJob from CONNECTED until any other state arrives or the view goes
 * away.
 */
package com.mirorix.malus.proxy

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.access.AccessDialogs
import app.context.TrafficStats
import app.network.ActionBroadcastObserver
import app.network.Result
import app.ui.binding.BoostScreenBinding
import app.viewmodel.StatsViewModel
import app.viewmodel.UserViewModel
import apps.AppViewModel
import browser.CustomTabsHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirorix.malus.R
import com.mirorix.malus.core.net.TunnelController.TunnelState
import com.mirorix.malus.helper.campaign.Campaign
import com.mirorix.malus.helper.campaign.CampaignViewModel
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.config.AdApi
import com.mirorix.malus.plugin.config.ConfigRepository
import com.mirorix.malus.plugin.config.RemoteConfigRepository
import com.mirorix.malus.plugin.config.GameInfo
import com.mirorix.malus.plugin.config.ProxyMode
import com.mirorix.malus.plugin.config.ProxyScene
import com.mirorix.malus.plugin.config.Route
import com.mirorix.malus.proxy.ui.DialogListener
import com.mirorix.malus.proxy.ui.ModeBottomSheet
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import viewbinding.viewBinding

/**
 * The boost tab: the current game with its mode and route, the tunnel state with latency, loss and
 * elapsed time, and the toggle that connects or disconnects. The hosting activity must implement
 * BoostDelegate.
 */
class BoostFragment : Fragment(R.layout.fragment_boost), DialogListener {

    /**
     * Implemented by the hosting activity, which does the actual start and stop of the tunnel;
     * startBoost is called only after the game's config has been saved.
     */
    interface BoostDelegate {
        fun startBoost()
        fun stopBoost()
    }

    private val binding by viewBinding(BoostScreenBinding::bind)
    /**
     * Set in onCreate, which runs before onViewCreated wires the clicks that use it.
     */
    private lateinit var boostDelegate: BoostDelegate
    private val appViewModel by activityViewModels<AppViewModel>()
    private val statsViewModel by activityViewModels<StatsViewModel>()
    private val userViewModel by activityViewModels<UserViewModel>()
    private val campaignViewModel by activityViewModels<CampaignViewModel>()
    /**
     * Non-null while the elapsed-time loop runs; startTimer checks it so repeated CONNECTED
     * updates do not start a second loop.
     */
    private var timerJob: Job? = null

    /**
     * A status LiveData with no value yet counts as not connected, so the toggle then tries to
     * start.
     */
    private val isConnected: Boolean
        get() = statsViewModel.getStatusData().value == TunnelState.CONNECTED

    private fun setUpView() {
        binding.connectStateView.setOnClickListener {
            findNavController().navigate(R.id.proxyToSupportGamesAction)
        }
        binding.boostToggleButton.setOnClickListener { toggleConnection() }
        binding.boostModeLayout.setOnClickListener { showModeSheet() }
        binding.boostRouteLayout.setOnClickListener { openRoutes() }
        binding.launchAppButton.setOnClickListener { launchApp() }
        binding.tutorialButton.setOnClickListener { showIntroduction() }
        binding.pinBannerCloseButton.setOnClickListener { binding.pinBannerLayout.isVisible = false }

        appViewModel.currentGameLiveData.observe(viewLifecycleOwner, ::onGameChanged)
        // The game's mode and route are read again whenever the user's games change.
        appViewModel.gamesLiveData.observe(viewLifecycleOwner) {
            onGameChanged(appViewModel.currentGameLiveData.value)
        }
        statsViewModel.getStatusData().observe(viewLifecycleOwner, ::onStatusChanged)
        statsViewModel.getStatsData().observe(viewLifecycleOwner, ::onStatsChanged)
        userViewModel.user.observe(viewLifecycleOwner) { updatePinBanner() }
        campaignViewModel.observeCampaign().observe(viewLifecycleOwner) { updatePinBanner() }
    }

    private fun onGameChanged(game: GameInfo?) {
        binding.connectStateView.app = game
        // Null when there is no game or no saved config for it; the labels then fall back to the
        // remote default mode and the auto-route text.
        val extra = game?.let { ConfigRepository.instance.getProxyConfig(it.id) }
        binding.boostModeLabel.text = extra?.mode?.title ?: RemoteConfigRepository.instance.findDefaultMode()?.title
        binding.boostRouteLabel.text = extra?.route?.title ?: getString(R.string.boost_route_auto)
        // Hidden when there is no game or it has an empty package name, since launchApp needs one.
        binding.launchAppButton.isVisible = game != null && game.packageName.isNotEmpty()
    }

    private fun onStatusChanged(status: TunnelState) {
        binding.connectStateView.status = status
        // Every state other than connecting and connected shows the idle text.
        binding.boostToggleButton.setText(
            when (status) {
                TunnelState.CONNECTING -> R.string.state_connecting
                TunnelState.CONNECTED -> R.string.state_connected_title
                else -> R.string.state_idle_title
            }
        )
        // Latency and loss only mean something while connected.
        binding.boostLatencyGroup.isVisible = status == TunnelState.CONNECTED
        binding.boostLossGroup.isVisible = status == TunnelState.CONNECTED
        if (status == TunnelState.CONNECTED) {
            startTimer()
        } else {
            stopTimer()
        }
    }

    private fun onStatsChanged(stats: TrafficStats) {
        // Both labels are refreshed on every stats update, even while their groups are hidden.
        binding.boostLatencyLabel.text = getString(R.string.boost_latency_template, stats.latency)
        binding.boostLossLabel.text = getString(R.string.boost_loss_template, stats.loss)
    }

    /**
     * A missing email comes before a missing password; with neither, the campaign's pin banner is
     * shown, if any.
     */
    private fun updatePinBanner() {
        // Reads the current value of both sources, so a change in either the user or the campaign
        // rebuilds the banner from scratch.
        val user = userViewModel.user.value
        val campaign: Campaign? = campaignViewModel.observeCampaign().value
        // Any plan other than FREE shows the VIP tag; with no user the free tag shows.
        binding.userTypeIcon.setImageResource(
            if (user != null && user.currentPlan != User.PlanId.FREE) R.drawable.ic_tag_vip else R.drawable.ic_tag_free
        )
        if (user != null && user.email.isEmpty()) {
            showPinBanner(getString(R.string.alert_bind_email), false) {
                findNavController().navigate(R.id.proxyToBindEmailAction)
            }
        } else if (user != null && !user.hasPassword) {
            showPinBanner(getString(R.string.alert_setup_password), false) {
                findNavController().navigate(R.id.proxyToSetupPwdAction)
            }
        } else {
            // Also reached with no user at all, where only the campaign banner can show.
            val pinBanner = campaign?.pinBanner
            if (pinBanner == null) {
                binding.pinBannerLayout.isVisible = false
                return
            }
            showPinBanner(pinBanner.content, pinBanner.closable) {
                CustomTabsHelper.instance.open(requireActivity(), Uri.parse(pinBanner.link))
            }
        }
    }

    /**
     * Each call replaces the previous text, close button and click action, so the banner reflects
     * the last case chosen.
     */
    private fun showPinBanner(text: String, closable: Boolean, onClick: () -> Unit) {
        binding.pinBannerLabel.text = text
        binding.pinBannerCloseButton.isVisible = closable
        binding.pinBannerLayout.setOnClickListener { onClick() }
        binding.pinBannerLayout.isVisible = true
    }

    private fun toggleConnection() {
        if (isConnected) {
            boostDelegate.stopBoost()
        } else {
            startProxy()
        }
    }

    /**
     * Checks the game's route against the user's plan, fetches the game's tunnel config and saves
     * it for the engine, then starts the tunnel.
     */
    private fun startProxy() {
        val game = appViewModel.currentGameLiveData.value
        // Without a current game the user is sent to the game list to pick one first.
        if (game == null) {
            findNavController().navigate(R.id.proxyToSupportGamesAction)
            return
        }
        val status = AccessDialogs.resolveRoute(game.id)
        // Any status other than OK shows the matching access dialog, and no config is fetched.
        if (status != Route.BindStatus.OK) {
            AccessDialogs.showAccessDialog(status, this)
            return
        }
        // Disabled while the fetch runs so a second tap cannot start a second request; it is
        // re-enabled before the result is handled, on success and failure alike.
        binding.boostToggleButton.isEnabled = false
        lifecycleScope.launch {
            val result = AdApi.instance.fetchProxyConfig(game)
            binding.boostToggleButton.isEnabled = true
            when (result) {
                is Result.Success -> {
                    // A response with a non-zero code is an error: it is logged and toasted when
                    // it maps to an exception, and the tunnel is not started.
                    if (result.value.code != 0) {
                        result.value.toException()?.let {
                            Timber.d(it)
                            Toast.makeText(requireContext(), it.toString(), Toast.LENGTH_SHORT).show()
                        }
                        return@launch
                    }
                    val data = result.value.data
                    if (data == null) {
                        Timber.w("API: fetchAppConfig succeeded with data being nil")
                        return@launch
                    }
                    // Ad info and config are stored before startBoost so the config is in place
                    // when the tunnel starts; the refresh delay is the time left until expiry in
                    // milliseconds, e.g. 600000 for an expiry ten minutes ahead.
                    AdApi.instance.cacheAdInfo(data.expiredAt, data.toAdInfo())
                    AdApi.instance.saveProxyConfig(data.toProxyConfig(), game.id)
                    // the config is fetched again when it expires, while the tunnel runs
                    AdApi.instance.scheduleConfigRefresh(game, data.expiredAt - System.currentTimeMillis())
                    boostDelegate.startBoost()
                }
                is Result.Failure -> Timber.d(result.exception)
            }
        }
    }

    private fun showModeSheet() {
        val game = appViewModel.currentGameLiveData.value ?: return
        // Only modes marked display are offered; with none, or no remote list, the tap does
        // nothing.
        val modes = RemoteConfigRepository.instance.getProxyModes()?.filter { it.display }
        if (modes.isNullOrEmpty()) return
        // The game's saved mode wins over the remote default.
        val current = ConfigRepository.instance.getProxyConfig(game.id)?.mode
            ?: RemoteConfigRepository.instance.findDefaultMode()
        // Gives -1 when the current mode is not among the displayed ones.
        val position = modes.indexOfFirst { it.id == current?.id }
        // The fragment is the sheet's listener, so picks come back through onModeSelected and
        // onBannerClicked.
        ModeBottomSheet.newInstance(modes, position, null, true)
            .also { it.listener = this }
            .show(childFragmentManager)
    }

    override fun onModeSelected(dialog: DialogFragment, mode: ProxyMode) {
        // Dismissed first, so the sheet closes whatever follows.
        dialog.dismiss()
        val game = appViewModel.currentGameLiveData.value ?: return
        // A mode the user's plan does not allow leads to the plan dialog instead.
        if (!AccessDialogs.isModeSupported(mode)) {
            AccessDialogs.showTurboModeDialog(this)
            return
        }
        appViewModel.updateGameMode(game.id, mode)
        // Re-reads the saved config so the mode label shows the new pick.
        onGameChanged(game)
    }

    override fun onBannerClicked(dialog: DialogFragment, link: String?) {
        dialog.dismiss()
        // Does nothing when the fragment is no longer attached.
        activity?.let {
            CustomTabsHelper.instance.open(it, Uri.parse(link))
        }
    }

    private fun openRoutes() {
        val game = appViewModel.currentGameLiveData.value ?: return
        // The route screen works on the current game's extra.
        if (!ConfigRepository.instance.hasProxyConfig(game.id)) return
        // Non-game apps open the route screen in the media scene.
        val scene = if (game.isGame) ProxyScene.GAME else ProxyScene.MEDIA
        findNavController().navigate(R.id.proxyToRouteAction, bundleOf("scene" to scene))
    }

    private fun launchApp() {
        val game = appViewModel.currentGameLiveData.value ?: return
        // Null when the package is not installed or has no launcher activity.
        val intent = requireContext().packageManager.getLaunchIntentForPackage(game.packageName)
        if (intent == null) {
            Toast.makeText(requireContext(), R.string.boost_app_not_installed, Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(intent)
    }

    private fun showIntroduction() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.introduction_title)
            .setMessage(R.string.introduction_message)
            .setPositiveButton(R.string.introduction_confirm, null)
            .show()
    }

    // Refreshes the elapsed time every half second while connected.
    private fun startTimer() {
        // Already running: a repeated CONNECTED update keeps the current count.
        if (timerJob != null) return
        // Tied to the view's lifecycle, so the loop is cancelled when the view is destroyed.
        timerJob = viewLifecycleOwner.lifecycleScope.launch {
            val start = statsViewModel.getTunnelStartAt()
            while (true) {
                // Elapsed time counts from the connection's start in epoch milliseconds, e.g.
                // 3725 s shows as 01:02:05.
                val elapsedSeconds = (System.currentTimeMillis() - start) / 1000
                // Hours do not wrap at 24, e.g. 90000 s shows 25:00:00.
                val hours = (elapsedSeconds / 60 / 60).toInt()
                val minutes = (elapsedSeconds % 3600 / 60).toInt()
                val seconds = (elapsedSeconds % 60).toInt()
                binding.boostPeriodLabel.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                // Half-second ticks keep the shown value at most half a second behind the real
                // elapsed time.
                delay(500)
            }
        }
    }

    private fun stopTimer() {
        timerJob?.cancel()
        // Cleared so the next CONNECTED status starts a fresh loop.
        timerJob = null
        // The label goes back to its placeholder whenever the tunnel is not connected.
        binding.boostPeriodLabel.setText(R.string.boost_period_placeholder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails at creation when the activity does not implement BoostDelegate.
        boostDelegate = (activity as? BoostDelegate)
            ?: throw IllegalStateException("Activity should implement BoostDelegate")
        // The my-games tab sends "start_proxy" once it has made the toggled game current.
        lifecycle.addObserver(ActionBroadcastObserver(requireContext(), arrayOf("start_proxy")) {
            // Runs the same checks and fetch as a toggle tap.
            startProxy()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
    }

    override fun onDestroyView() {
        // The view lifecycle scope has already ended the loop; clearing the job lets the next
        // view's CONNECTED status start a new one.
        timerJob = null
        super.onDestroyView()
    }
}
