package com.mirorix.malus

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.network.Result
import app.settings.AppSettings
import com.mirorix.malus.helper.profile.ProfileApi
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.authorization.UserSession
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowLooper
import stubs.server.ApiServer
import java.util.concurrent.TimeUnit

/**
 * Base of the app's tests: the stand-in server is up before Robolectric makes the app (whose
 * network client fixes its trust when it is built). Each test class runs in its own JVM (pom).
 */
abstract class AppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            ApiServer.start()
        }
    }
}

/**
 * Starts the app as the host does: the app's host setting pointed at the stand-in, the app's own
 * start (which reads that setting), then the launcher activity of the manifest.
 */
object TestApp {
    /** The app's start as a device makes it: permissions granted, the manifest's content providers, then MalusApp.onCreate. */
    private fun startApp() {
        AppSettings.staringEnvironment = ApiServer.start()
        val app = ApplicationProvider.getApplicationContext<MalusApp>()
        // the permissions the manifest asks for, granted (at install, or by the user)
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        Shadows.shadowOf(app).grantPermissions(*requested)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        app.onCreate()
    }

    fun start(): ActivityScenario<Activity> {
        startApp()
        val app = ApplicationProvider.getApplicationContext<MalusApp>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return ActivityScenario.launch(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** A new account made through the app's own calls (code from the stand-in), kept as the session's user. */
    fun signUp(email: String, password: String = "secret123"): User = runBlocking {
        startApp()
        ProfileApi.sendSignupPasscode(email, null)
        val created = UserSession.instance.createUser(email, "", ApiServer.passcode(email)!!, password, "")
        val user = (created as Result.Success).value.data!!
        UserSession.instance.setUser(user)
        user
    }

    /** A new user signed up, the app started, the splash ended: the MainActivity it started ([beforeMain] runs just before). */
    fun main(email: String, beforeMain: () -> Unit = {}): ActivityScenario<MainActivity> {
        signUp(email)
        val entrance = start()
        idle(3100)
        val app = ApplicationProvider.getApplicationContext<MalusApp>()
        val main = generateSequence { Shadows.shadowOf(app).nextStartedActivity }.first { it.component?.className == MainActivity::class.java.name }
        entrance.close()
        beforeMain()
        return ActivityScenario.launch(main)
    }

    /** Runs the main looper (advancing its clock [ms] a round) until [done] holds, at most [n] rounds. */
    fun until(n: Int = 100, ms: Long = 100, done: () -> Boolean): Boolean {
        repeat(n) {
            if (done()) return true
            idle(ms)
            Thread.sleep(50)
        }
        return done()
    }

    /** What [block] let crash on the main thread, where a coroutine's crash is only printed. */
    fun crashes(block: () -> Unit): List<Throwable> {
        val crashes = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try { block() } finally { Thread.currentThread().uncaughtExceptionHandler = null }
        return crashes
    }

    fun idle(ms: Long = 0) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
    }

    /** The texts a person sees on the activity's window, top to bottom. */
    fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }
}
