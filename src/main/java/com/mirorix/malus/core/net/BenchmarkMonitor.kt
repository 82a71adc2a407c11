/*
 * Listens on a local socket file on its own thread and forwards JSON RPC messages to a Listener.
 * The thread starts as soon as the monitor is built, and messages that arrive while listener is
 * null are dropped.
 */
package com.mirorix.malus.core.net

import android.net.LocalSocket
import app.context.AppContext
import java.io.File
import app.tunnel.SocketListenerThread

class BenchmarkMonitor(statFile: File) {
    class BenchmarkMonitorThread(
        file: File, private val monitor: BenchmarkMonitor, name: String
    ) : SocketListenerThread(name, file) {
        private val buffer = ByteArray(1024)
        override fun serve(socket: LocalSocket) {
            val timeline: String?
            val size = socket.inputStream.read(buffer)
            if (size < 0) return
            val rpc = AppContext.json.decodeFromString(
                RpcCommand.serializer(),
                buffer.decodeToString(0, size)
            )
            // Other function names are ignored; the arguments reach the listener as their toString
            // text.
            when (rpc.function) {
                "UpdateBenchmark" -> {
                    timeline = rpc.arguments.toString()
                    monitor.listener?.onBenchmarkUpdate(timeline)
                }
                "UpdateTouch" -> {
                    timeline = rpc.arguments.toString()
                    monitor.listener?.onTouchUpdate(timeline)
                }
            }
        }
    }

    interface Listener {
        fun onBenchmarkUpdate(json: String)
        fun onTouchUpdate(json: String)
    }
    var listener: Listener? = null

    val thread: SocketListenerThread = BenchmarkMonitorThread(statFile, this, "BenchmarkMonitor-${statFile.name}").apply {
        start()
    }
}
