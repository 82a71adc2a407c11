/*
 * Runs one tunnel session inside the given Android service as a small state machine. connect()
 * kills leftover processes, starts the native engine with arguments built from settings, runs the
 * session, then marks CONNECTED and starts an expiry watcher; stop() cancels and waits for that
 * work, tears down monitor, engine and session, then restarts or stops the service. State changes
 * and traffic figures from the TrafficMonitor both go out through statsReporter.
 */
package com.mirorix.malus.core.net

import android.app.Service
import android.net.Network
import app.context.AppContext
import app.context.AppPaths
import context.Engine
import app.context.ProcessKiller
import app.context.TrafficStats
import app.settings.AppSettings
import app.tunnel.DnsServerList
import tunnel.InterfaceName
import app.tunnel.Notifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import timber.log.Timber
import java.io.File
import java.util.concurrent.CancellationException

class TunnelController(private val service: Service) : TrafficMonitor.Listener {
    private var notifier: Notifier? = null

    var engine: Engine? = null

    var session: TunnelSession? = null

    var trafficMonitor: TrafficMonitor? = null
        private set

    var connectedAt: Long = 0L

    /**
     * Equal values are ignored; a new value is broadcast before it is stored, so a reader during
     * the broadcast still sees the old one.
     */
    var state: TunnelState = TunnelState.IDLE
        set(value) {
            if (value == field) return
            statsReporter.broadcastState(value)
            field = value
        }

    val statsReporter = AgentBinder(this)

    private var connectJob: Job? = null

    private var watchJob: Job? = null

    interface TunnelSession {
        suspend fun run()

        fun close(scope: CoroutineScope)
    }

    enum class TunnelState {
        IDLE,
        CONNECTING,
        CONNECTED,
        STOPPING,
        STOPPED,
    }

    fun stop(isRestarting: Boolean = false) {
        // Later calls are ignored until connect() sets CONNECTING again, so stops from the engine
        // callback, the error path and the expiry watcher tear down once.
        if (state == TunnelState.STOPPING || state == TunnelState.STOPPED) return
        state = TunnelState.STOPPING
        GlobalScope.launch(Dispatchers.Main.immediate) {
            // Waits for a running connect and its expiry watcher to finish before cleanup, so
            // nothing is torn down while startup is still using it.
            // A connect still starting is cancelled, so it cannot mark the tunnel CONNECTED.
            connectJob?.cancel()
            // Cancelling the connect job also cancels the expiry watcher launched inside it, and
            // joining waits for both to finish.
            connectJob?.join()
            watchJob?.join()
            cleanup(this)
            state = TunnelState.STOPPED
            connectedAt = 0L
            notifier?.close()
            notifier = null
            if (isRestarting) {
                AppContext.startTunnelService()
            } else {
                service.stopSelf()
            }
        }
    }

    fun updateUnderlyingNetwork(network: Network?) {
        // Runs on the default dispatcher and sends the DNS servers and interface name for the
        // given network to the engine over the RPC socket.
        GlobalScope.launch {
            val nss = DnsServerList.dnsServersFor(network)
            val ifName = InterfaceName.forNetwork(network)
            RpcSender.sendCommand(
                socket = AppPaths.rpcSock,
                command = RpcCommand(
                    "UpdateUnderlyingNetwork",
                    buildJsonObject {
                        put(
                            "if",
                            ifName
                        )
                        put(
                            "nss",
                            nss
                        )
                    },
                )
            )
        }
    }

    override fun onStatsUpdated(stats: TrafficStats) {
        statsReporter.broadcastStats(stats)
    }

    fun connect() {
        // Set whatever the current state is, which also lets stop() run again.
        state = TunnelState.CONNECTING
        notifier = Notifier(service)
        trafficMonitor = TrafficMonitor(AppPaths.statSock).also {
            it.listener = this
        }
        // Steps run in order on the main thread: engine must exist before startEngine(), and
        // CONNECTED is set only after session.run() returns, or at once when session is null.
        connectJob = GlobalScope.launch(Dispatchers.Main) {
            try {
                ProcessKiller.killProcesses()
                engine = Engine { stop() }
                startEngine()
                session?.run()
                state = TunnelState.CONNECTED
                connectedAt = System.currentTimeMillis()
                watchJob = launch {
                    expiryLoop()
                }
            } catch (ignored: CancellationException) {
            } catch (throwable: Throwable) {
                // Other failures stop the tunnel; NullConnectionException is only kept out of the
                // log.
                if (throwable !is TunnelService.NullConnectionException) {
                    Timber.d(throwable)
                }
                stop()
            } finally {
                connectJob = null
                watchJob = null
            }
        }
    }

    private fun getConfigPath(): String {
        return AppPaths.getConfFile(
            AppSettings.configName
        ).absolutePath
    }

    private fun cleanup(scope: CoroutineScope) {
        trafficMonitor?.thread?.stop(scope)
        trafficMonitor = null
        engine?.stop(scope)
        engine = null
        // session is closed but the reference is kept.
        session?.close(scope)
    }

    private suspend fun expiryLoop() {
        val expiredAt = AppSettings.tunnelExpiredAt
        val now = System.currentTimeMillis()
        // Zero or negative means no expiry, and a time already passed ends the watcher without
        // stopping. Example: expiredAt = now + 60000 waits 60000 ms, then rereads the setting
        // before stopping.
        if (expiredAt <= 0 || expiredAt <= now) return
        delay(expiredAt - now)
        if (AppSettings.tunnelExpiredAt < System.currentTimeMillis()) {
            notifier?.notifyExpired()
            stop()
            return
        }
        // The expiry time moved forward while waiting; wait again.
        expiryLoop()
    }

    private fun startEngine() {
        // A null interface name becomes an empty argument; SOCKS and the DNS gateway use fixed
        // loopback ports.
        val command = listOf(
            File(service.applicationInfo.nativeLibraryDir, "libwormhole.so").absolutePath,
            "-rule", getConfigPath(),
            "-token", AppSettings.adToken,
            "-type", "${AppSettings.adType}",
            "-extra", AppSettings.adExtraInfo,
            "-geoip", AppPaths.geoIp.absolutePath,
            "-guard-sock", AppPaths.protectSock.absolutePath,
            "-rpc-sock", AppPaths.rpcSock.absolutePath,
            "-stat-sock", AppPaths.statSock.absolutePath,
            "-socks", "127.0.0.1:4201",
            "-dnsgw", "127.0.0.1:5450",
            "-nss", DnsServerList.dnsServers,
            "-log", AppPaths.coreLog.absolutePath,
            "-if-name", InterfaceName.current() ?: "",
            "-verbose",
        )
        // Needs engine set by connect(); the ad token and extra info are cleared once the engine
        // starts, so they reach a single launch.
        engine!!.start(command)
        AppSettings.adToken = ""
        AppSettings.adExtraInfo = ""
    }
}
