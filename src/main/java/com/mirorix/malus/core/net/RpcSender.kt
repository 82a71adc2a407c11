/*
 * Sends one RpcCommand as UTF-8 JSON over a filesystem-namespace local socket, retrying with
 * growing pauses; after the last failure it only logs an RpcException holding the final
 * IOException, never throwing.
 */
package com.mirorix.malus.core.net

import android.net.LocalSocket
import android.net.LocalSocketAddress
import app.context.AppContext
import java.io.File
import java.io.IOException
import kotlinx.coroutines.delay
import timber.log.Timber

internal object RpcSender {
    suspend fun sendCommand(socket: File, command: RpcCommand) {
        val text = AppContext.json.encodeToString(RpcCommand.serializer(), command)
        val data = text.toByteArray(Charsets.UTF_8)
        var err: IOException? = null
        // delay starts at 50 ms and doubles on each attempt, then give up
        for (i in 0..6) {
            // Waits before every attempt, even the first: 50, 100, ..., 3200 ms, which is 6350 ms
            // in all over seven tries.
            delay(50L shl i)
            try {
                LocalSocket().use {
                    it.connect(LocalSocketAddress(socket.absolutePath, LocalSocketAddress.Namespace.FILESYSTEM))
                    it.outputStream.write(data)
                }
                return
            } catch (e: IOException) {
                err = e
            }
        }

        Timber.d(RpcException(command, err))
    }
}
