/*
 * Runs the VPN: it builds the TUN interface, starts tun2socks with it and passes the TUN
 * descriptor to tun2socks over a local socket. A TunnelThread serves protect requests, each
 * carrying a socket descriptor that is bound to the current underlying network or excluded from
 * the VPN with protect. TunnelController drives the lifecycle through run and close, and
 * NetworkMonitor updates feed the network used by protect and setUnderlyingNetworks. Binding with
 * the TUNNEL action returns the controller's stats binder.
 */
package com.mirorix.malus.core.net

import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.net.Network
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import com.mirorix.malus.core.VpnRequestActivity
import app.context.AppContext
import app.context.AppPaths
import com.mirorix.malus.R
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import network.NetworkMonitor
import app.tunnel.ScopedSocketServer
import app.settings.AppSettings
import timber.log.Timber

class TunnelService : VpnService(), TunnelController.TunnelSession {
    inner class NullConnectionException : NullPointerException() {
        override fun getLocalizedMessage(): String = getString(R.string.null_connection)
    }

    private inner class TunnelThread : ScopedSocketServer("MalusTunnelThread", AppPaths.protectSock) {
        override fun serve(socket: LocalSocket) {
            // A single byte opens each request; end of stream means the client left without
            // sending one.
            if (socket.inputStream.read() == -1) return
            // The received descriptor is this process's own copy, so useFd closes it once
            // protection is done.
            val success = socket.ancillaryFileDescriptors!!
                .first()!!
                .useFd { protectSocket(this@TunnelService, it) }
            // Reply 0 when the socket was protected, 1 otherwise
            try {
                socket.outputStream.write(if (success) 0 else 1)
            } catch (e: IOException) { }
        }

        private fun protectSocket(service: TunnelService, fd: FileDescriptor): Boolean {
            val errno: Int?
            val error = try {
                // With a known network the socket is bound to it; without one, protect gets the
                // raw descriptor number read through the getInt$ accessor.
                service.network?.bindSocket(fd) ?: return service.protect(intMethod.invoke(fd) as Int)
                return true
            } catch (e: IOException) {
                errno = ((e.cause as? ErrnoException))?.errno
                // These errno values are logged as warnings and reported as failure; any other
                // IOException falls through and is logged as an error.
                if (errno == OsConstants.EPERM || errno == OsConstants.EACCES || errno == OsConstants.ENONET) {
                    Timber.w(e)
                    return false
                }
                e
            }
            Timber.e(error)
            return false
        }
    }

    companion object {
        // Hidden accessor for the raw descriptor number
        @Suppress("Deprecation")
        private val intMethod = FileDescriptor::class.java.getDeclaredMethod("getInt$")

        // Hands the TUN descriptor to tun2socks, retrying with a growing delay
        @Suppress("BlockingMethodInNonBlockingContext")
        private suspend fun connectAndSendFd(fd: FileDescriptor) {
            val path = AppPaths.socketSock.absolutePath
            var tries = 0
            while (true) {
                // The wait doubles on each try: 50, 100, 200, 400, 800, 1600 and 3200 ms, and the
                // IOException from the seventh attempt, at tries 6, is rethrown.
                delay(50L shl tries)
                try {
                    LocalSocket().use { localSocket ->
                        localSocket.connect(
                            LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM)
                        )
                        localSocket.setFileDescriptorsForSend(arrayOf(fd))
                        // The queued descriptor is sent together with the next write, so one byte
                        // has to go out.
                        localSocket.outputStream.write(42)
                    }
                    break
                } catch (e: IOException) {
                    if (tries > 5) throw e
                }
                tries++
            }
        }

        /**
         * Runs block and closes the descriptor afterwards, even when block throws; close errors
         * are ignored.
         */
        private inline fun <T> FileDescriptor.useFd(block: (FileDescriptor) -> T): T {
            try {
                return block(this)
            } finally {
                try {
                    Os.close(this)
                } catch (e: ErrnoException) {
                }
            }
        }
    }

    private val agent = TunnelController(this).apply { session = this@TunnelService }

    private var vpnFd: ParcelFileDescriptor? = null
    private var tunnelThread: TunnelThread? = null
    private var underlyingEnabled = false
    private var restrictedNetworks = false
    private var network: Network? = null

    /**
     * On API 28 with restrictedNetworks set, null is passed, which lets the system use the default
     * network. Otherwise the current network is the only underlying network, or null when none is
     * known.
     */
    private fun getUnderlyingNetworks() = if (Build.VERSION.SDK_INT != 28 || !restrictedNetworks) {
        network?.let { arrayOf(it) }
    } else {
        null // restrictedNetworks on P
    }

    private fun updateNetwork(new: Network?) {
        // The agent is told of the change once a network was set or the VPN is up; the first
        // assignment skips it.
        if (network != null || underlyingEnabled) reportNetwork(new)
        network = new
        // The live VPN is updated only after it is established; before that, establishVpn passes
        // the network to the builder.
        if (underlyingEnabled) setUnderlyingNetworks(getUnderlyingNetworks())
    }

    /**
     * Registers for network changes and starts the protect server before the VPN is established.
     * The descriptor is sent to tun2socks here, and establishVpn also gives the engine a callback
     * that sends it again.
     */
    override suspend fun run() {
        NetworkMonitor.register(this) {
            updateNetwork(it)
        }
        tunnelThread = TunnelThread().apply { start() }
        connectAndSendFd(establishVpn())
    }

    /**
     * Clearing underlyingEnabled first keeps network updates during teardown from touching the
     * VPN.
     */
    override fun close(scope: CoroutineScope) {
        underlyingEnabled = false
        scope.launch { NetworkMonitor.unregister(this@TunnelService) }
        tunnelThread?.stop(scope)
        tunnelThread = null
        vpnFd?.close()
        vpnFd = null
    }

    private suspend fun establishVpn(): FileDescriptor {
        val builder = Builder()
            .setConfigureIntent(AppContext.createEntryPointIntent(this))
            .setSession(getString(R.string.vpn_session))
            .setMtu(1500)
            .addAddress("198.18.0.1", 30)
            .addRoute("0.0.0.0", 1)
            .addRoute("128.0.0.0", 1)
            .addDnsServer("198.18.0.2")
        if (AppSettings.ipv6Enabled) builder
            .addAddress("fdfe:dcba:9876::1", 126)
            .addRoute("::", 0)
        builder.setUnderlyingNetworks(getUnderlyingNetworks())

        if (AppSettings.proxyApps) {
            // Each line is taken as a package name; unknown packages are logged and skipped so the
            // remaining ones still apply.
            AppSettings.individualApps.lines().forEach {
                try {
                    builder.addAllowedApplication(it)
                } catch (e: PackageManager.NameNotFoundException) {
                    Timber.e(e)
                }
            }
        }

        // establish returns null when the app isn't prepared or its VPN permission was revoked.
        val conn = builder.establish() ?: throw NullConnectionException()
        vpnFd = conn
        // From here on, updateNetwork also pushes network changes into the live VPN.
        underlyingEnabled = true

        val cmd = arrayListOf(
            File(applicationInfo.nativeLibraryDir, "libtun2socks.so").absolutePath,
            "--netif-ipaddr", "198.18.0.2",
            "--netif-ip6addr", "fdfe:dcba:9876::2",
            "--socks-server-addr", "127.0.0.1:4201",
            "--tunmtu", "1500",
            "--sock-path", AppPaths.socketSock.absolutePath,
            "--dnsgw", "127.0.0.1:5450",
            "--loglevel", "debug",
            "--enable-udprelay"
        )
        // An ErrnoException while handing over the descriptor stops the agent.
        agent.engine!!.start(cmd) {
            try {
                connectAndSendFd(conn.fileDescriptor)
            } catch (e: ErrnoException) {
                agent.stop()
            }
        }
        return conn.fileDescriptor
    }

    private fun reportNetwork(to: Network?) {
        agent.updateUnderlyingNetwork(to)
    }

    /**
     * The system binds with SERVICE_INTERFACE to run the VPN, the app's clients bind with the
     * TUNNEL action for the stats binder, and any other action gets no binder.
     */
    override fun onBind(intent: Intent) = when (intent.action) {
        VpnService.SERVICE_INTERFACE -> super.onBind(intent)
        "com.mirorix.malus.TUNNEL" -> agent.statsReporter
        else -> null
    }

    override fun onRevoke() = agent.stop()
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // prepare returns an intent while user consent is missing. Starting an activity from a
        // service needs FLAG_ACTIVITY_NEW_TASK.
        if (VpnService.prepare(this) != null) {
            startActivity(Intent(this, VpnRequestActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        agent.connect()
        // The system won't restart the service after killing it.
        return Service.START_NOT_STICKY
    }
}
