/*
 * Launches the native wormhole binary in an ad mode and stops it from the main thread. Its stats
 * socket is echoSock, read by one BenchmarkMonitor. The monitor is created on the first start and
 * kept across stops, while each start replaces the stored process.
 */
package com.mirorix.malus.core.net

import app.context.AppContext
import app.context.AppPaths
import app.tunnel.DnsServerList
import tunnel.InterfaceName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class WormholeLauncher {
    private var session: BenchmarkMonitor? = null

    private var process: Process? = null

    /**
     * The session and its listener are kept; only the process is released, so a later start
     * reuses the existing session.
     */
    private fun stopProcess(scope: CoroutineScope) {
        session?.thread?.stop(scope)
        process?.destroy()
        process = null
    }

    /**
     * Returns at once; teardown runs on the main thread, immediately if the caller is already
     * there.
     */
    fun scheduleStop() {
        GlobalScope.launch(Dispatchers.Main.immediate) {
            stopProcess(this)
        }
    }

    fun start(
        mode: String,
        token: String,
        type: Int,
        extraInfo: String,
        delegate: BenchmarkMonitor.Listener,
    ) {
        // The listener is only attached when the session is first created.
        if (session == null) {
            val newSession = BenchmarkMonitor(
                AppPaths.echoSock
            )
            newSession.listener = delegate
            session = newSession
        }
        val wormhole = File(
            AppContext.app.applicationInfo.nativeLibraryDir, "libwormhole.so"
        ).absolutePath
        // Arguments follow the tunnel engine's, but stats go to echoSock and no rule, RPC or SOCKS
        // options are passed; a null interface name becomes an empty string.
        val command = listOf(
            wormhole,
            "-ad-mode", mode,
            "-token", token,
            "-type", type.toString(),
            "-extra", extraInfo,
            "-guard-sock", AppPaths.protectSock.absolutePath,
            "-stat-sock", AppPaths.echoSock.absolutePath,
            "-dnsgw", "127.0.0.1:5450",
            "-if-name", InterfaceName.current() ?: "",
            "-nss", DnsServerList.dnsServers,
        )
        // The binary runs with the app's no-backup files directory as its working directory.
        process = ProcessBuilder(command)
            .directory(AppContext.app.noBackupFilesDir)
            .start()
    }
}
