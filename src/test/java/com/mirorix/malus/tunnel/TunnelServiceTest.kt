/*
 * Covers starting the tunnel and the engine that it runs. From the boost screen, a connect writes
 * the game's .conf, saves the config name and expiry, and starts TunnelService, whose class then
 * fails to load on the host. VpnRequestActivity asks for consent, starts the service only on
 * RESULT_OK, and finishes either way. Engine runs the script with a .conf and reports, through its
 * callback, an IOException when the program exits at once; it is stopped inside a coroutine scope.
 */
package com.mirorix.malus.tunnel

import android.app.Activity
import android.widget.TextView
import app.context.AppPaths
import app.settings.AppSettings
import com.mirorix.malus.AppTest
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.core.VpnRequestActivity
import com.mirorix.malus.core.net.TunnelService
import context.Engine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
class TunnelServiceTest : AppTest() {
    /** B7 from the boost screen: the game's .conf written, TunnelService started; the host stops at its loading. */
    @Test
    fun connectStartsTunnelServiceWithGamesConf() {
        Tunnel.mainActivity("tunnel-b7@example.com").onActivity { main ->
            Tunnel.connect(main)
            var started: android.content.Intent? = null
            // startedService is polled each round and kept in started, since the service start
            // comes after the click.
            assertTrue(Tunnel.waitFor { started = Tunnel.startedService(); started != null })
            assertEquals(TunnelService::class.java.name, started!!.component!!.className)
            assertEquals("video", AppSettings.configName)
            // The .conf holds the game's server list, with us-media first.
            assertTrue(AppPaths.getConfFile("video").readText().contains("\"servers\":[{\"name\":\"us-media\""))
            // The tunnel's expiry is set to a time after now.
            assertTrue(AppSettings.tunnelExpiredAt > System.currentTimeMillis())
            TestApp.idle()
            // With no service running on the host, the toggle stays on "connecting".
            assertEquals(main.getString(R.string.state_connecting), main.findViewById<TextView>(R.id.boostToggleButton)!!.text)
        }
        // The system would now create the service: on the host its class cannot load (no FileDescriptor.getInt$).
        val e = assertThrows(ExceptionInInitializerError::class.java) { Robolectric.buildService(TunnelService::class.java) }
        // The initializer fails because a method is missing, the case described in the comment
        // above.
        assertTrue(e.cause is NoSuchMethodException)
    }

    /** Consent missing: VpnRequestActivity asks; yes starts the service, no does not; it always finishes. */
    @Test
    fun consentStartsServiceOnlyWhenGranted() {
        TestApp.signUp("tunnel-consent@example.com")
        // A non-null prepare result means consent is missing, so the activity must ask for it.
        ShadowVpnService.setPrepareResult(android.content.Intent("android.net.VpnService.CONSENT"))
        // Cancel runs first, then OK, each with a new activity, so a start left over from OK
        // cannot satisfy the cancel case.
        for (result in listOf(Activity.RESULT_CANCELED, Activity.RESULT_OK)) {
            val activity = Robolectric.buildActivity(VpnRequestActivity::class.java).setup().get()
            // The consent intent was started for a result; its action is checked next.
            val ask = shadowOf(activity).nextStartedActivityForResult
            assertEquals("android.net.VpnService.CONSENT", ask.intent.action)
            // The result goes back to the activity as if the system dialog had answered.
            shadowOf(activity).receiveResult(ask.intent, result, null)
            assertTrue(activity.isFinishing)
            // On cancel no service start may be pending.
            val started = Tunnel.startedService()
            if (result == Activity.RESULT_OK) assertEquals(TunnelService::class.java.name, started!!.component!!.className)
            else assertNull(started)
        }
    }

    /** The engine stand-in runs the game's .conf and stays up; one that exits at once is fatal (the tunnel stops). */
    @Test
    fun engineRunsConfAndFailsFastOnBadConf() {
        Tunnel.mainActivity("tunnel-engine@example.com").onActivity { Tunnel.connect(it, "tv") }
        assertTrue(Tunnel.waitFor { AppPaths.getConfFile("tv").exists() })
        // Installed after connect; the returned directory is where the script copy lies.
        val wormhole = File(Tunnel.installEngine(), "libwormhole.so").absolutePath
        val log = File(AppPaths.logDir, "core.log")
        var fatal: IOException? = null
        // The callback keeps the IOException, which stays null while the engine runs.
        val running = Engine { fatal = it }
        running.start(listOf(wormhole, "-rule", AppPaths.getConfFile("tv").absolutePath, "-log", log.absolutePath))
        assertTrue(Tunnel.waitFor(40) { log.exists() && log.readText().contains("tunnel up") })
        // 25 more rounds with no fatal error show that the engine stays up and does not just
        // start.
        Tunnel.waitFor(25) { false }
        assertNull(fatal)
        // The log shows a route read from the tv game's .conf.
        assertTrue(log.readText().contains("hk-media localhost"))
        val failing = Engine { fatal = it }
        // A .conf that does not exist makes the script exit with code 1.
        failing.start(listOf(wormhole, "-rule", File(AppPaths.logDir, "missing.conf").absolutePath))
        assertTrue(Tunnel.waitFor(80, 0) { fatal != null }) // the host's clock stands: well within the second
        assertTrue(fatal!!.message!!.contains("libwormhole.so exits too fast (exit code: 1)"))
        // stop needs a coroutine scope; it is launched on the Main dispatcher, which the looper
        // rounds in waitFor drive to completion.
        val stopped = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch { running.stop(this) }
        assertTrue(Tunnel.waitFor(40) { stopped.isCompleted })
    }
}
