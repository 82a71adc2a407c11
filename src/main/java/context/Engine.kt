package context

import android.os.SystemClock
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import timber.log.Timber

/**
 * The native processes of one tunnel (the engine and tun2socks). Each is restarted when it exits;
 * one that cannot start, or exits within a second of starting, is fatal and [onFatal] is called.
 */
class Engine(private val onFatal: suspend (IOException) -> Unit) {
    private val job = SupervisorJob()
    private val guards = CoroutineScope(Dispatchers.Main.immediate + job)

    private inner class Guard(private val cmd: List<String>) {
        private val name = File(cmd.first()).name
        private lateinit var process: Process
        private var startedAt = 0L

        private fun log(input: InputStream, line: (String) -> Unit) = thread(name = "Engine-$name") {
            try {
                input.bufferedReader().forEachLine(line)
            } catch (_: IOException) {
            }
        }

        fun start() {
            startedAt = SystemClock.elapsedRealtime()
            process = ProcessBuilder(cmd).start()
            log(process.inputStream) { Timber.d("$name: $it") }
            log(process.errorStream) { Timber.w("$name: $it") }
        }

        suspend fun watch(onRestart: (suspend () -> Unit)?) {
            try {
                while (true) {
                    val exitCode = runInterruptible(Dispatchers.IO) { process.waitFor() }
                    if (SystemClock.elapsedRealtime() - startedAt < 1000) {
                        throw IOException("$name exits too fast (exit code: $exitCode)")
                    }
                    Timber.w("$name exited with $exitCode, restarting")
                    start()
                    // Only a restart calls back: the first start is the caller's to follow up.
                    onRestart?.invoke()
                }
            } catch (e: IOException) {
                Timber.w(e)
                onFatal(e)
            } finally {
                process.destroy()
            }
        }
    }

    /**
     * Starts [cmd] at once (an IOException reaches the caller) and keeps it running.
     */
    fun start(cmd: List<String>, onRestart: (suspend () -> Unit)? = null) {
        Timber.i("start: ${cmd.joinToString(" ")}")
        val guard = Guard(cmd).apply { start() }
        guards.launch { guard.watch(onRestart) }
    }

    /**
     * Destroys every process; [scope] waits until they are all let go.
     */
    fun stop(scope: CoroutineScope) {
        job.cancel()
        scope.launch { job.join() }
    }
}
