package com.mirorix.malus.helper

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.mirorix.malus.MainActivity
import com.mirorix.malus.MalusApp
import com.mirorix.malus.TestApp
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.ApiServer
import java.io.File
import java.nio.file.Files

/** The start paths the other-jobs tests share. */
object Start {
    val app get() = ApplicationProvider.getApplicationContext<MalusApp>()

    /** A new user signed up, the app started, the splash ended: MainActivity as the splash started it. */
    fun main(email: String, beforeMain: () -> Unit = {}): ActivityScenario<MainActivity> =
        TestApp.main(email) { online(); beforeMain() }

    /**
     * The device's network has internet, as a device online reports it (Robolectric's has no
     * capabilities, so Coil takes it as offline and only reads its cache).
     */
    fun online() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        manager.allNetworks.forEach { shadowOf(manager).setNetworkCapabilities(it, internet) }
    }

    /** Runs the looper until [done] holds (network calls run on IO threads), at most about 15 s. */
    fun until(done: () -> Boolean) {
        assertTrue(TestApp.until(done = done))
    }

    /** The next activity start that matches, waiting for it as [until] does. */
    fun started(match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        until {
            while (found == null) found = (shadowOf(app).nextStartedActivity ?: break).takeIf(match)
            found != null
        }
        return found!!
    }

    /** Restarts the stand-in on a copy of its data folder changed by [edit] (before the app starts). */
    fun serveData(edit: (File) -> Unit) {
        ApiServer.stop()
        val dir = Files.createTempDirectory("other-data").toFile()
        File("stubs/server/data").copyRecursively(dir, true)
        edit(dir)
        System.setProperty("stubs.data", dir.path)
        ApiServer.start()
    }
}
