/*
 * A thread binds a Unix-domain socket at a file path, accepts connections in a loop and hands each
 * one to serve. stop ends the loop by clearing a volatile running flag and shutting the socket
 * down. When the loop exits, the thread sends on a one-slot channel that stop awaits in the
 * caller's scope.
 */
package app.tunnel

import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import java.io.File
import java.io.IOException
import java.net.SocketException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class SocketListenerThread(
   name: String,
   socketFile: File
) : Thread(name) {
   private val boundSocket = LocalSocket().apply {
      // Deleting any leftover socket file first lets bind succeed at the same path.
      socketFile.delete()
      bind(LocalSocketAddress(socketFile.absolutePath, LocalSocketAddress.Namespace.FILESYSTEM))
   }

   private val server = LocalServerSocket(boundSocket.fileDescriptor)

   private val finished = Channel<Unit>(1)

   @Volatile
   private var running = true

   protected fun setRunning(running: Boolean) {
      this.running = running
   }

   open fun stop(scope: CoroutineScope) {
      running = false
      val fd = boundSocket.fileDescriptor
      if (fd != null && fd.valid())
         try {
            // Shutting down the socket unblocks the pending accept in run, so the loop can see
            // that running is false.
            Os.shutdown(fd, OsConstants.SHUT_RDWR)
         } catch (ignored: ErrnoException) {
            // already closed
            if (ignored.errno != OsConstants.EBADF && ignored.errno != OsConstants.ENOTCONN) {
               // Any errno other than those two is rethrown as a SocketException.
               throw SocketException(ignored.message)
            }
         }

      scope.launch { finished.receive() }
   }


   protected abstract fun serve(socket: LocalSocket)

   protected open fun handleConnection(socket: LocalSocket) {
      socket.use { serve(socket) }
   }

   override fun run() {
      boundSocket.use {
         while (running) {
            try {
               server.accept().run { handleConnection(this) }
            } catch (e: IOException) {
               // Once stop has run, errors caused by the shutdown are expected and are not logged.
               if (running) Timber.e(e)
            }
         }
      }
      // Capacity one lets this send complete even before stop starts receiving.
      finished.trySendBlocking(Unit)
   }


}
