/*
 * Appends warnings and errors from non-debuggable builds to a log file, keeping disk work off the
 * caller's thread. log formats a timestamped line and sends it from a new coroutine to an actor.
 * The actor writes the chunks one at a time, so lines never interleave. The file is made on the
 * first write, through AppPaths.rotateLog with the current time.
 */
package app.logging

import android.util.Log
import app.context.AppContext
import app.context.AppPaths
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.launch
import timber.log.Timber

class FileTree : Timber.DebugTree() {

    private val minPriority = Log.WARN
    /**
     * First read happens inside the actor. A null file turns every append into a no-op.
     */
    private val logFile by lazy { createLogFile() }
    private val levelLabels = mapOf(
        Log.ASSERT to "A",
        Log.DEBUG to "D",
        Log.VERBOSE to "V",
        Log.INFO to "I",
        Log.WARN to "W",
        Log.ERROR to "E"
    )
    /**
     * SupervisorJob keeps a failed send coroutine from cancelling the actor or the other sends.
     */
    private val logContext: CoroutineContext = Dispatchers.IO + SupervisorJob()
    private val channel: SendChannel<String> =
        GlobalScope.actor<String>(logContext) {
            for (chunk in channel) {
                try {
                    logFile?.appendText(chunk)
                }
                catch (e: Exception) {
                    // A line that cannot be written is dropped.
                }
            }
        }


    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return !AppContext.isDebuggable
    }

    private fun createLogFile(): File? {
        return AppPaths.rotateLog(formatTime("yyyy-MM-dd HH:mm:ss"))
    }

    private fun formatTime(pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault())
            .format(Date(System.currentTimeMillis()))
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority < minPriority) return
        GlobalScope.launch(logContext) {
            // A WARN from tag Net with message timeout gives a line like "MM-dd HH:mm:ss W/Net:
            // timeout", with the time filled in.
            val log = "${formatTime("MM-dd HH:mm:ss")} ${levelLabels[priority]}/${tag}: $message\n"
            channel.send(log)
        }
    }
}
