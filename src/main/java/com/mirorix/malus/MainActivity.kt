/*
 * Hosts the signed-in main screen and ties the tunnel service, remote configuration and session
 * teardown together. onCreate first sends users without a session to EntranceActivity; only then
 * does it bind a TunnelConnection, register observers and start the config, app-list, region and
 * update checks. Tunnel callbacks push state and traffic stats into StatsViewModel, and
 * BoostFragment drives connect and disconnect through the delegate methods. Remote config is
 * fetched again on refresh broadcasts and whenever the process returns to the foreground. Logout
 * and the session-expiry error share one teardown that ends by restarting EntranceActivity in a
 * cleared task.
 */
package com.mirorix.malus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.DeadObjectException
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirorix.malus.core.net.TunnelController
import com.mirorix.malus.helper.campaign.Campaign
import com.mirorix.malus.helper.campaign.CampaignViewModel
import com.mirorix.malus.helper.fcm.FcmManager
import com.mirorix.malus.helper.update.UpdateHelper
import com.mirorix.malus.payment.PaymentFacade
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.plugin.config.AdApi
import com.mirorix.malus.plugin.config.ConfigRepository
import com.mirorix.malus.plugin.config.RemoteConfigRepository
import com.mirorix.malus.plugin.config.ProxyMode
import com.mirorix.malus.proxy.BoostFragment
import analytics.AnalyticsTracker
import apps.AppViewModel
import browser.CustomTabsHelper
import app.network.ActionBroadcastObserver
import app.network.NetworkClient
import app.network.Result
import common.ITunnelService
import connection.TunnelConnection
import app.context.AppContext
import app.context.TrafficStats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.locale.LocaleWrapper
import app.settings.AppSettings
import support.SupportAppViewModel
import timber.log.Timber
import app.viewmodel.StatsViewModel
import app.viewmodel.UserViewModel

class MainActivity : AppCompatActivity(), TunnelConnection.Listener, BoostFragment.BoostDelegate,
    FcmManager.TokenCallback {

    /**
     * Assigned only in onCreate after the login check passes, so it stays uninitialized when the
     * activity finishes early; onDestroy checks isInitialized for that case.
     */
    private lateinit var connection: TunnelConnection

    private val userViewModel: UserViewModel by viewModels()
    private val statsViewModel: StatsViewModel by viewModels()
    private val appViewModel: AppViewModel by viewModels()
    private val campaignViewModel: CampaignViewModel by viewModels()
    private val supportAppViewModel: SupportAppViewModel by viewModels()

    private fun checkForUpdate() {
        val channel = NetworkClient.channel
        // Only builds whose channel differs from "play" run the in-app update check.
        if (channel != "play") {
            UpdateHelper.checkForUpdate(this)
        }
    }

    /**
     * The migration is deferred while the tunnel is CONNECTED or CONNECTING; onStatusChanged calls
     * this again on STOPPED, so a deferred migration runs once the session ends.
     */
    private suspend fun migrateGeoip() {
        when (connection.state) {
            TunnelController.TunnelState.CONNECTED,
            TunnelController.TunnelState.CONNECTING -> {}
            else -> RemoteConfigRepository.instance.migrateGeoip()
        }
    }

    private fun checkMainland() {
        lifecycleScope.launch {
            // The IP lookup runs on the IO dispatcher; the dialog appears only for a successful
            // true result, and failures are ignored without feedback.
            when (val result = withContext(Dispatchers.IO) { NetworkClient.isChinaIp() }) {
                is Result.Success -> if (result.value) {
                    MaterialAlertDialogBuilder(this@MainActivity)
                        .setTitle(R.string.mainland_detect_title)
                        .setMessage(R.string.mainland_detect_message)
                        .setPositiveButton(R.string.mainland_detect_confirm, null)
                        .show()
                }
                is Result.Failure -> {}
            }
        }
    }

    /**
     * identifyUser is false on the broadcast refresh and foreground paths, so identify is only
     * sent from onCreate.
     */
    private fun fetchRemoteConfig(identifyUser: Boolean = true) {
        val user = UserSession.instance.requireUser()
        if (identifyUser) {
            AnalyticsTracker.instance.identify(user.id, user.email)
        }
        lifecycleScope.launch {
            when (val result = RemoteConfigRepository.instance.fetchRemoteConfig(Campaign.serializer(), true, 2)) {
                is Result.Success -> {
                    // A non-zero code is shown as a toast and stops processing; none of the config
                    // below is applied in that case.
                    if (result.value.code != 0) {
                        result.value.toException()?.let {
                            Timber.d(it)
                            Toast.makeText(this@MainActivity, it.toString(), Toast.LENGTH_SHORT).show()
                            // Only this error code triggers a full logout; other error codes just
                            // show the toast.
                            if (it.code == 10001) {
                                logout()
                            }
                        }
                        return@launch
                    }
                    val config = result.value.data
                    if (config == null) {
                        Timber.w("API: fetchRemoteConfig succeeded with data being nil")
                        return@launch
                    }
                    if (config.user != null) {
                        userViewModel.setUser(config.user)
                        AnalyticsTracker.instance.setEmail(config.user.email)
                        PaymentFacade.updateUser(config.user)
                    }
                    onModesLoaded(config.modes)
                    if (config.campaign != null) {
                        campaignViewModel.updateCampaign(config.campaign)
                    }
                    AppSettings.displayInterstitialAd = config.displayInterstitialAD
                    supportAppViewModel.setSupportApps(config.supportApps)
                    // A download happens only when the remote version is strictly newer, e.g.
                    // remote 5 over stored 4 downloads, while 5 over 5 skips. Migration runs after
                    // the download in the same coroutine.
                    if (config.geoip.version > AppSettings.geoipVersion) {
                        RemoteConfigRepository.instance.downloadGeoip(config.geoip)
                        migrateGeoip()
                    }
                }
                is Result.Failure -> Timber.d(result.exception)
            }
        }
    }

    private fun fetchSupportApps() {
        lifecycleScope.launch {
            when (val result = ConfigRepository.instance.fetchApps()) {
                is Result.Success -> {
                    if (result.value.code == 0) {
                        val data = result.value.data
                        if (data == null) {
                            Timber.w("API: fetchSupportGames succeeded with data being nil")
                        } else {
                            // Positions follow server order, so the first entry gets 0.
                            data.forEachIndexed { index, game ->
                                game.position = index
                            }
                            appViewModel.setGames(data)
                        }
                    } else {
                        result.value.toException()?.let {
                            Timber.d(it)
                        }
                    }
                }
                is Result.Failure -> Timber.d(result.exception)
            }
        }
    }

    /**
     * Stores the new mode list, then re-validates the current app's mode. This applies only when
     * there is a current app with a proxy config that is neither isGame nor isMediaTw. Example:
     * the current mode id is 3 and the list has id 3 with isUsable false, so the app is switched
     * to the default mode.
     */
    private fun onModesLoaded(modes: List<ProxyMode>) {
        RemoteConfigRepository.instance.setProxyModes(modes)
        // Requires at least one mode with isDefault; otherwise first throws
        // NoSuchElementException. It is evaluated before any check, even when no fallback is
        // needed.
        val defaultMode = modes.first { it.isDefault }
        // Fall back to the default mode when the current app's mode is no longer usable
        ConfigRepository.instance.let {
            val game = it.currentGame
            if (game != null) {
                val proxyConfig = it.currentProxyConfig
                if (proxyConfig != null && !(game.isGame || game.isMediaTw)) {
                    val proxyMode = proxyConfig.mode
                    if (proxyMode == null || !modes.any { mode -> mode.id == proxyMode.id && mode.isUsable }) {
                        appViewModel.updateGameMode(game.id, defaultMode)
                    }
                }
            }
        }
    }

    /**
     * Clears the task, opens EntranceActivity and finishes this one; the false result tells
     * onCreate to stop before inflating the layout.
     */
    private fun ensureLoggedIn(): Boolean {
        if (!UserSession.instance.hasUser) {
            startActivity(Intent(this, EntranceActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            finish()
            return false
        }
        return true
    }

    override fun onToken(token: String) {
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the bind is cancelled if the activity is destroyed first.
            when (val result = FcmManager.getInstance().bindPushToken(token)) {
                is Result.Success -> Timber.i("FCM token bound")
                is Result.Failure -> Timber.e(result.exception, "FCM token failed to bound")
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        newBase?.let { LocaleWrapper.attach(it) }
        super.attachBaseContext(newBase)
    }

    override fun onStatsUpdated(stats: TrafficStats) {
        statsViewModel.setStats(stats)
    }

    override fun onIdle() {
        // Idle notifications reuse the status path with IDLE.
        onStatusChanged(TunnelController.TunnelState.IDLE)
    }

    override fun onStatusChanged(status: TunnelController.TunnelState) {
        // Every status is forwarded; CONNECTED also records the wall-clock start time in
        // milliseconds.
        statsViewModel.setStatus(status)
        when (status) {
            TunnelController.TunnelState.CONNECTED -> {
                statsViewModel.setTunnelStartAt(System.currentTimeMillis())
            }
            TunnelController.TunnelState.STOPPED -> {
                lifecycleScope.launch {
                    migrateGeoip()
                }
            }
            else -> {}
        }
    }

    /**
     * Unbinds before binding again on the same connection, with this activity as context and
     * listener.
     */
    override fun rebind() {
        connection.run {
            unbind(this@MainActivity)
            bind(this@MainActivity, this@MainActivity)
        }
    }

    override fun stopBoost() {
        connection.disconnect()
        AppContext.firebaseAnalytics.logEvent("stop_tunnel", null)
    }

    /**
     * CONNECTING is published before connect() so the UI updates immediately. Evicting
     * NetworkClient connections happens only after connect() returns.
     */
    override fun startBoost() {
        lifecycleScope.launch {
            statsViewModel.setStatus(TunnelController.TunnelState.CONNECTING)
            connection.connect()
            NetworkClient.evictConnections()
        }
        // The analytics event is logged right away, without waiting for the coroutine, using the
        // current app setting as "mode".
        val bundle = bundleOf("mode" to AppSettings.currentApp)
        AppContext.firebaseAnalytics.logEvent("start_tunnel", bundle)
    }

    override fun onServiceConnected(binder: ITunnelService) {
        try {
            // The service reports state as an index into TunnelState.values().
            val status = TunnelController.TunnelState.values()[binder.state]
            statsViewModel.setStatus(status)
        } catch (e: DeadObjectException) {
            statsViewModel.setStatus(TunnelController.TunnelState.IDLE)
        }
    }

    /**
     * Disconnects only a CONNECTED tunnel, then runs the teardown calls in sequence. The user
     * session is cleared last, and navigation happens only after every step has completed.
     */
    private fun logout() {
        if (connection.state == TunnelController.TunnelState.CONNECTED) {
            connection.disconnect()
        }
        lifecycleScope.launch {
            FcmManager.getInstance().unbindPushToken()
            UserSession.instance.unbindDevice()
            AnalyticsTracker.instance.reset()
            AdApi.instance.clearCache()
            RemoteConfigRepository.instance.reset()
            PaymentFacade.release()
            ConfigRepository.instance.reset()
            UserSession.instance.logout()
            startActivity(Intent(this@MainActivity, EntranceActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            finish()
        }
    }

    private fun registerActionReceiver() {
        // The observer follows the activity lifecycle. A refresh refetches config without
        // re-identifying the user.
        val observer = ActionBroadcastObserver(this, arrayOf("user_refresh", "user_logout")) {
            when (it) {
                "user_refresh" -> fetchRemoteConfig(false)
                "user_logout" -> logout()
            }
        }
        lifecycle.addObserver(observer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Installed before the login check. System bar insets become padding on the decor view,
        // and CONSUMED stops them from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets ->
            fun View.applyInsetPadding(windowInsets: WindowInsetsCompat): WindowInsetsCompat {
                val insetsCompat = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                setPadding(insetsCompat.left, insetsCompat.top, insetsCompat.right, insetsCompat.bottom)
                return WindowInsetsCompat.CONSUMED
            }
            v.applyInsetPadding(insets)
        }
        if (!ensureLoggedIn()) return
        setContentView(R.layout.activity_main)
        // A newly added lifecycle observer is brought up to the owner's current state. If the
        // process is already started, onStart fires at once and adds a config fetch alongside the
        // one below.
        ProcessLifecycleOwner.get().lifecycle.addObserver(foregroundObserver)
        FcmManager.getInstance().registerTokenListener(this)
        AnalyticsTracker.instance.init()
        // Created after the login check, so every later use assumes a logged-in session.
        connection = TunnelConnection(listenForDeath = true).apply {
            bind(this@MainActivity, this@MainActivity)
        }
        registerActionReceiver()
        checkMainland()
        fetchRemoteConfig()
        fetchSupportApps()
        checkForUpdate()
    }

    override fun onDestroy() {
        // The activity may finish in onCreate before the connection exists.
        if (::connection.isInitialized) {
            connection.unbind(this)
        }
        ProcessLifecycleOwner.get().lifecycle.removeObserver(foregroundObserver)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents without data are ignored.
        val uri = intent.data ?: return
        lifecycleScope.launch {
            // The custom tab is opened once, as soon as the activity is at least STARTED.
            withStarted {
                // withStarted suspends until STARTED, and the launch is cancelled if the activity
                // is destroyed first.
                CustomTabsHelper.instance.open(this@MainActivity, uri)
            }
        }
    }

    /**
     * Each time the process returns to the foreground, config is refetched without identifying the
     * user again.
     */
    inner class ForegroundObserver : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            fetchRemoteConfig(false)
        }
    }

    /**
     * Property initializers run during construction, so this is ready before onCreate registers it
     * despite its position.
     */
    private val foregroundObserver = ForegroundObserver()

}
