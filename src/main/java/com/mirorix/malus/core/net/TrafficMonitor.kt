/*
 * Starts a socket listener on the given file as soon as it is constructed and decodes each
 * incoming message as a JSON RpcCommand. For UpdateStats it copies the lag and loss values into
 * the shared stats object, then passes that object to the listener if one is set.
 */
package com.mirorix.malus.core.net

import android.net.LocalSocket
import app.context.AppContext
import app.context.TrafficStats
import app.tunnel.SocketListenerThread
import java.io.File
import kotlinx.serialization.json.jsonPrimitive
import timber.log.Timber

class TrafficMonitor(statFile: File) {
    interface Listener {
        fun onStatsUpdated(stats: TrafficStats)
    }

    private inner class MonitorThread(path: File, name: String) : SocketListenerThread(name, path) {
        private val buffer = ByteArray(1024)

        override fun serve(socket: LocalSocket) {
            // Only one read per connection, at most 1024 bytes, is decoded, and the buffer is
            // reused across connections.
            val bytesRead = socket.inputStream.read(buffer)
            if (bytesRead < 0) return

            val cmd = AppContext.json.decodeFromString(RpcCommand.serializer(), buffer.decodeToString(0, bytesRead))

            if (cmd.function == "UpdateStats") {
                val args = cmd.arguments
                Timber.i("benchmark $args")
                // A missing lag or loss key leaves that field as an empty string.
                stats.latency = args["lag"]?.jsonPrimitive?.content.orEmpty()
                stats.loss = args["loss"]?.jsonPrimitive?.content.orEmpty()

                listener?.onStatsUpdated(stats)
            }
        }
    }

    val thread: SocketListenerThread = MonitorThread(statFile, "TrafficMonitor-${statFile.name}").apply { start() }
    val stats = TrafficStats()

    var listener: Listener? = null
}
