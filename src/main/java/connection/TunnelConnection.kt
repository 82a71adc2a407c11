/*
 * Binds the tunnel service and relays its pushed state and traffic stats to a Listener, reposting
 * every binder callback onto the main looper. A caller binds with a listener. When the system
 * delivers the binder, onServiceConnected stores it, optionally links to its death, registers the
 * callback and tells the listener. unbind undoes all of this and clears the listener, so posts
 * still queued afterwards reach nobody. connect and disconnect read and steer the tunnel through
 * the stored service or AppContext.
 */
package connection

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import app.context.AppContext
import app.context.TrafficStats
import com.mirorix.malus.core.net.TunnelController.TunnelState
import com.mirorix.malus.core.net.TunnelService
import common.ITunnelCallback
import common.ITunnelService
import timber.log.Timber

/**
 * The UI's side of the tunnel: binds TunnelService's control binder ("com.mirorix.malus.TUNNEL")
 * and hands its state and stats to the [Listener] on the main thread.
 */
class TunnelConnection(private val listenForDeath: Boolean = false) : ServiceConnection, IBinder.DeathRecipient {
    /**
     * Status, stats and rebind arrive posted on the main looper; onServiceConnected and onIdle
     * come straight from the ServiceConnection calls, which Android makes on the main thread.
     */
    interface Listener {
        fun onServiceConnected(binder: ITunnelService)

        fun onStatusChanged(status: TunnelState)

        fun onStatsUpdated(stats: TrafficStats)

        /**
         * The service is gone; nothing is known of the tunnel.
         */
        fun onIdle()

        /**
         * The service died: drop this binding and bind again.
         */
        fun rebind()
    }

    /**
     * Binder callbacks run on binder threads, so they are posted here before any listener code
     * runs.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var listener: Listener? = null
    /**
     * This holds bindService's result, so it is true before onServiceConnected arrives and stays
     * true after onServiceDisconnected; it keeps unbindService from being called on a connection
     * that never bound.
     */
    private var bound = false
    private var binder: IBinder? = null
    private var service: ITunnelService? = null

    private val callback = object : ITunnelCallback.Stub() {
        override fun onStateChanged(state: Int) {
            // The int is a TunnelState ordinal, so the service must send ordinals in this enum's
            // declaration order.
            val status = TunnelState.values()[state]
            handler.post { listener?.onStatusChanged(status) }
        }

        override fun onStatsUpdated(stats: TrafficStats) {
            handler.post { listener?.onStatsUpdated(stats) }
        }
    }

    /**
     * IDLE while no service is bound or it cannot be asked.
     */
    val state: TunnelState
        get() = try {
            // The same ordinal mapping as the callback; no bound service reads as IDLE.
            service?.let { TunnelState.values()[it.state] } ?: TunnelState.IDLE
        } catch (e: RemoteException) {
            TunnelState.IDLE
        }

    fun bind(context: Context, listener: Listener) {
        // A second bind while bound is ignored, and the first listener is kept.
        if (bound) return
        this.listener = listener
        val intent = Intent(context, TunnelService::class.java).setAction("com.mirorix.malus.TUNNEL")
        bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    fun unbind(context: Context) {
        try {
            // A dead service cannot take the call, so the error is dropped and the teardown below
            // still runs.
            service?.unregisterCallback(callback)
        } catch (e: RemoteException) {
        }
        // Unlink only when onServiceConnected linked.
        if (listenForDeath) binder?.unlinkToDeath(this, 0)
        if (bound) context.unbindService(this)
        bound = false
        binder = null
        service = null
        listener = null
    }

    /**
     * Starts the tunnel unless it is already coming up or up.
     */
    fun connect() {
        // A dead or unbound service reads IDLE here, so the service gets started.
        when (state) {
            TunnelState.CONNECTING, TunnelState.CONNECTED -> {}
            else -> AppContext.startTunnelService()
        }
    }

    fun disconnect() {
        try {
            service?.setEnabled(false)
        } catch (e: RemoteException) {
            Timber.w(e)
        }
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // A null binder gives a null interface, and then nothing is stored or reported.
        val service = ITunnelService.Stub.asInterface(binder) ?: return
        this.binder = binder
        this.service = service
        try {
            // If the binder is already dead, linkToDeath throws and registerCallback is skipped,
            // but the listener is still told below.
            if (listenForDeath) binder!!.linkToDeath(this, 0)
            service.registerCallback(callback)
        } catch (e: RemoteException) {
            Timber.w(e)
        }
        listener?.onServiceConnected(service)
    }

    /**
     * bound stays true, so a later unbind still calls unbindService.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        binder = null
        service = null
        listener?.onIdle()
    }

    override fun binderDied() {
        handler.post { listener?.rebind() }
    }
}
