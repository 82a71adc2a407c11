package com.mirorix.malus

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.settings.AppSettings
import org.robolectric.shadows.ShadowLooper
import stubs.server.ApiServer
import java.util.concurrent.TimeUnit

/**
 * Starts the app as the host does: the stand-in server, the app's host setting pointed at it, the
 * app's own start (which reads that setting), then the launcher activity of the manifest.
 */
object TestApp {
    fun start(): ActivityScenario<Activity> {
        AppSettings.staringEnvironment = ApiServer.start()
        ApplicationProvider.getApplicationContext<MalusApp>().onCreate()
        val app = ApplicationProvider.getApplicationContext<MalusApp>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return ActivityScenario.launch(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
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
