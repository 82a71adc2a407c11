/*
 * Exposes a TunnelController to bound clients through the ITunnelService stub and sends traffic
 * stats and state changes to every registered ITunnelCallback. A client registers a callback and
 * receives the current stats at once if the traffic monitor has any. Later updates arrive through
 * broadcastStats and broadcastState, which share one RemoteCallbackList. Callbacks of dead clients
 * are unregistered from that list.
 */
package com.mirorix.malus.core.net

import android.os.IInterface
import android.os.RemoteCallbackList
import android.os.RemoteException
import app.context.AppContext
import common.ITunnelCallback
import common.ITunnelService
import app.context.TrafficStats
import timber.log.Timber

class AgentBinder(private val agent: TunnelController) : ITunnelService.Stub() {
    class CallbackList : RemoteCallbackList<IInterface>() {
        /**
         * Reached from onCallbackDied with the callback cast to ITunnelCallback; it unregisters
         * the callback after the base handling.
         */
        fun handleCallbackDied(callback: ITunnelCallback?, cookie: Any?) {
            super.onCallbackDied(callback, cookie)
            unregister(callback)
        }

        override fun onCallbackDied(ii: IInterface?, cookie: Any?) {
            return handleCallbackDied(ii as ITunnelCallback?, cookie)
        }
    }

    private val callbacks = CallbackList()
    /**
     * Each beginBroadcast must be matched by finishBroadcast, hence the finally. A RemoteException
     * from one client is ignored and other exceptions are only logged, so one failing callback
     * doesn't stop delivery to the rest.
     */
    private inline fun broadcastToCallbacks(body: (ITunnelCallback) -> Unit) {
        try {
            for (index in 0 until callbacks.beginBroadcast()) {
                try {
                    body(callbacks.getBroadcastItem(index) as ITunnelCallback)
                } catch (e: RemoteException) { } catch (e: Exception) {
                    Timber.d(e)
                }
            }
        } finally {
            callbacks.finishBroadcast()
        }
    }

    override fun setEnabled(enabled: Boolean) = agent.stop(enabled)

    override fun registerCallback(callback: ITunnelCallback?) {
        callbacks.register(callback)
        // A new client gets the latest stats right away; nothing is sent while no monitor or stats
        // exist.
        agent.trafficMonitor?.stats?.let { callback?.onStatsUpdated(it) }
    }

    override fun resetStats() = AppContext.startTunnelService()

    fun broadcastStats(stats: TrafficStats) = broadcastToCallbacks { it.onStatsUpdated(stats) }

    override fun getState() = agent.state.ordinal
    override fun unregisterCallback(callback: ITunnelCallback?) {
        callbacks.unregister(callback)
    }

    fun broadcastState(state: TunnelController.TunnelState) =
        broadcastToCallbacks { it.onStateChanged(state.ordinal) }
    override fun getTrafficTotal() = agent.connectedAt
}
