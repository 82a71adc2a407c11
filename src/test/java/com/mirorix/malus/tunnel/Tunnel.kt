package com.mirorix.malus.tunnel

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import apps.AppViewModel
import com.mirorix.malus.MainActivity
import com.mirorix.malus.MalusApp
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.plugin.config.ConfigRepository
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** The tunnel tests' host parts: the engine stand-ins installed, MainActivity reached from the app's start. */
object Tunnel {
    val app: MalusApp get() = ApplicationProvider.getApplicationContext()

    /** The stand-ins where the app looks for its native programs. */
    fun installEngine(): File {
        val dir = Files.createTempDirectory("engine").toFile()
        File("stubs/engine/wormhole.py").copyTo(File(dir, "libwormhole.so")).setExecutable(true)
        File("stubs/engine/tun2socks.py").copyTo(File(dir, "libtun2socks.so")).setExecutable(true)
        app.applicationInfo.nativeLibraryDir = dir.absolutePath
        return dir
    }

    /** A signed-up user past the splash on MainActivity; [binder] (if any) answers its bind intent. */
    fun mainActivity(email: String, binder: IBinder? = null): ActivityScenario<MainActivity> {
        val main = TestApp.main(email) {
            if (binder != null) shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                Intent().setClassName(app, "com.mirorix.malus.core.net.TunnelService").setAction("com.mirorix.malus.TUNNEL"),
                ComponentName(app, "com.mirorix.malus.core.net.TunnelService"), binder)
        }
        waitFor { ConfigRepository.instance.getGame("video") != null }
        return main
    }

    /** The game picked as the supported-games screen picks it; then the boost screen's toggle. */
    fun connect(main: MainActivity, gameId: String = "video") {
        ViewModelProvider(main)[AppViewModel::class.java].setSelectedGame(ConfigRepository.instance.getGame(gameId)!!)
        TestApp.idle()
        main.findViewById<View>(R.id.boostToggleButton).performClick()
    }

    /** The next service start (the host records binds among them: those are skipped). */
    fun startedService(): Intent? {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return null
            if (intent.action == null) return intent
        }
    }

    /** Runs the main looper (advancing its clock [ms] a round) until [done], at most [n] rounds. */
    fun waitFor(n: Int = 100, ms: Long = 100, done: () -> Boolean): Boolean {
        return TestApp.until(n, ms, done)
    }
}

/** The host's stand-in for TunnelService, which the host cannot load (TunnelService.kt:76). */
class HostService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
