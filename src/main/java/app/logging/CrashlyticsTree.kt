/*
 * Sends log calls from non-debuggable builds to Crashlytics and Sentry, skipping anything below
 * WARN.
 */
package app.logging

import android.util.Log
import com.mirorix.malus.core.net.RpcException
import app.context.AppContext
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.sentry.Sentry
import timber.log.Timber

class CrashlyticsTree: Timber.Tree() {

    private val crashlytics = FirebaseCrashlytics.getInstance()
    private val minPriority = Log.WARN

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return !AppContext.isDebuggable
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority < minPriority) return
        // RPC failures are not reported as exceptions.
        if (t != null && t !is RpcException) {
            crashlytics.recordException(t)
            Sentry.captureException(t)
        }
        else if (priority == Log.ERROR) {
            crashlytics.log("E${tag}: $message")
        }
    }
}
