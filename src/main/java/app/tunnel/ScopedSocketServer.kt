/*
 * Extends the socket listener so each accepted connection runs in its own coroutine on the IO
 * dispatcher. A supervisor job keeps one failing handler from cancelling the others, and the
 * attached handler logs the failure. Stopping cancels that scope and waits for it.
 */
package app.tunnel

import android.net.LocalSocket
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Socket listener that handles each accepted connection in its own coroutine.
 */
abstract class ScopedSocketServer(
   name: String,
   socketFile: File
) : SocketListenerThread(name, socketFile), CoroutineScope {

   private val context = Dispatchers.IO + SupervisorJob() + LogExceptionHandler(CoroutineExceptionHandler.Key)

   override val coroutineContext: CoroutineContext
      get() = context


   override fun handleConnection(socket: LocalSocket) {
      // The accept loop goes straight back to accepting, and the base handler still closes the
      // socket once serving ends.
      launch { super.handleConnection(socket) }
   }


   override fun stop(scope: CoroutineScope) {
      setRunning(false)
      cancel()
      super.stop(scope)
      // The job is read before launching. cancel() has already signalled its children, so join in
      // the caller's scope only waits for them to finish.
      val job = coroutineContext[Job]!!
      scope.launch {
         job.join()
      }
   }

   class LogExceptionHandler(key: CoroutineExceptionHandler.Key): AbstractCoroutineContextElement(key),
       CoroutineExceptionHandler {
      override fun handleException(context: CoroutineContext, exception: Throwable) {
         Timber.e(exception)
      }

   }


}
