package com.mirorix.malus.helper

import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.mirorix.malus.MainActivity
import com.mirorix.malus.MalusApp
import com.mirorix.malus.TestApp
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer
import java.io.File
import java.nio.file.Files

/** The start paths the other-jobs tests share. */
object Start {
    val app get() = ApplicationProvider.getApplicationContext<MalusApp>()

    /** A new user signed up, the app started, the splash ended: MainActivity as the splash started it. */
    fun main(email: String, beforeMain: () -> Unit = {}): ActivityScenario<MainActivity> {
        TestApp.signUp(email)
        TestApp.start().use { TestApp.idle(3100) }
        val intent = shadowOf(app).nextStartedActivity
        beforeMain()
        return ActivityScenario.launch(intent)
    }

    /** Runs the looper until [done] holds (network calls run on IO threads), at most about 15 s. */
    fun until(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            TestApp.idle(100)
            Thread.sleep(50)
        }
        assertTrue(done())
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
