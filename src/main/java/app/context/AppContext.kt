/*
 * Holds app-wide singletons that the rest of the app reads. init must run first, because every
 * lazy value here reads the lateinit app, and createEntryPointIntent reads appEntryPoint. init
 * stores both, gives WebView a separate data directory in secondary processes, then sets up
 * logging and creates the notification channels.
 */
package app.context

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.os.Build
import android.webkit.WebView
import androidx.core.content.ContextCompat
import app.logging.CrashlyticsTree
import timber.log.Timber.DebugTree
import app.logging.FileTree
import com.facebook.stetho.Stetho
import com.mirorix.malus.R
import com.mirorix.malus.core.net.TunnelService
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.sentry.android.core.SentryAndroid
import kotlinx.serialization.json.Json
import kotlin.reflect.KClass
import timber.log.Timber

object AppContext {

    /**
     * Set only by init; createEntryPointIntent throws UninitializedPropertyAccessException if it
     * runs before init.
     */
    private lateinit var appEntryPoint: KClass<*>

    private fun setUpLogging() {
        // Debuggable builds get Stetho with console and file logging; other builds also start
        // Firebase, Crashlytics and Sentry, and add a Crashlytics tree.
        if (isDebuggable) {
            Stetho.initializeWithDefaults(app)
            Timber.plant(DebugTree(), FileTree())
        } else {
            FirebaseApp.initializeApp(app)
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
            SentryAndroid.init(app) {
                it.isAnrEnabled = true
                // Sentry still reports ANRs but does not install its own uncaught-exception
                // handler, while Crashlytics collection is turned on above.
                it.isEnableUncaughtExceptionHandler = false
                it.isEnableSystemEventBreadcrumbs = false
            }
            Timber.plant(DebugTree(), FileTree(), CrashlyticsTree())
        }
    }

    private fun createNotificationChannels() {
        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = ContextCompat.getSystemService(
                app, NotificationManager::class.java
            )!!
            // Tunnel status uses low importance, which shows no sound or heads-up; the expiry
            // channel uses default importance.
            notificationManager.createNotificationChannels(
                listOf(
                    // channel to show notification
                    NotificationChannel(
                        "tunnel-service",
                        app.getText(R.string.notification_channel_tunnel),
                        NotificationManager.IMPORTANCE_LOW
                    ), NotificationChannel(
                        "tunnel-expired-service",
                        app.getString(R.string.notification_channel_tunnel_expired),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            )
        }
    }

    fun init(app: Application, entryPoint: KClass<*>) {
        this.app = app
        this.appEntryPoint = entryPoint

        // handle data directory
        if (Build.VERSION.SDK_INT >= 28 && app.packageName != processName) {
            WebView.setDataDirectorySuffix(processName)
        }
        setUpLogging()
        createNotificationChannels()
    }

    lateinit var app: Application

    /**
     * Unknown keys are ignored, and invalid or null values for fields with defaults fall back to
     * the default. Parsing is lenient, and nulls are written out explicitly.
     */
    val json by lazy {
        Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
            isLenient = true
            explicitNulls = true
        }
    }

    val packageManager by lazy {
        app.packageManager
    }

    /**
     * From API 24 on, this wraps the app in device-protected storage so files stay reachable
     * before the first unlock. AppPaths builds its no-backup paths on this.
     */
    val appContext by lazy {
        if (Build.VERSION.SDK_INT >= 24) {
            DeviceProtectedApplication(app)
        } else {
            app
        }
    }

    /**
     * Looks up this process's own pid in the running process list. It yields "" if the
     * ActivityManager is missing, no entry matches or the lookup throws.
     */
    val processName by lazy {
        val am = ContextCompat.getSystemService(app, ActivityManager::class.java)
            ?: return@lazy ""
        try {
            for (process in am.runningAppProcesses) {
                if (process.pid == android.os.Process.myPid()) {
                    return@lazy process.processName
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return@lazy ""
    }

    val isDebuggable by lazy {
        (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    /**
     * Because this is a foreground start, on API 26 and later TunnelService must call
     * startForeground soon after it starts.
     */
    fun startTunnelService() {
        ContextCompat.startForegroundService(
            app,
            Intent(
                app, TunnelService::class.java
            )
        )
    }

    fun createEntryPointIntent(context: Context): PendingIntent {
        // Request code 0 with the same intent gives the same PendingIntent on each call.
        // REORDER_TO_FRONT brings an existing activity forward instead of stacking a new one.
        return PendingIntent.getActivity(
            context,
            0,
            Intent(context, appEntryPoint.java).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    val firebaseAnalytics by lazy {
        // Built on appContext, so on API 24 and later it uses the device-protected context.
        FirebaseAnalytics.getInstance(appContext)
    }

    /**
     * The !! throws if the system returns no ConnectivityManager.
     */
    val connectivityManager by lazy {
        ContextCompat.getSystemService(
            app, ConnectivityManager::class.java
        )!!
    }
}
