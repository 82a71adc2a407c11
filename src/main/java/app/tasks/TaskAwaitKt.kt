/*
 * Lets a coroutine suspend on a Play services Task and return its result. A task that has already
 * finished is settled at once; otherwise a completion listener resumes the coroutine with the
 * result, rethrows the task's exception, or cancels the coroutine.
 */
package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun <T> Task<T>.await(): T = awaitImpl(this, null)

private suspend fun <T> awaitImpl(
    task: Task<T>,
    source: CancellationTokenSource?,
): T {
    if (task.isComplete) {
        // An exception is checked before the cancelled flag; a cancelled task with no exception
        // throws CancellationException instead.
        val e = task.exception
        return if (e == null) {
            if (task.isCanceled) {
                throw CancellationException("Task $task was cancelled normally.")
            } else {
                task.result as T
            }
        } else {
            throw e
        }
    }

    return suspendCancellableCoroutine { cont ->
        task.addOnCompleteListener(DirectExecutor) {
            val e = it.exception
            if (e == null) {
                // Cancelling the continuation makes the caller see a CancellationException, the
                // same outcome as the early path above.
                if (it.isCanceled) cont.cancel()
                else cont.resume(it.result as T)
            } else {
                cont.resumeWithException(e)
            }
        }
        // await always passes null here, so cancelling the coroutine does not cancel the task; a
        // source would be cancelled only if one were passed.
        if (source != null) {
            cont.invokeOnCancellation { source.cancel() }
        }
    }
}
