/*
 * Runs TunnelController inside a service built by Robolectric and gives its statsReporter as the
 * binder that answers MainActivity's bind intent. Setting the controller's state and stats from
 * the test then changes the boost screen's toggle text and its latency and loss labels. Tapping
 * the toggle has to bring the controller to STOPPED and stop the service on its own.
 */
package com.mirorix.malus.tunnel

import android.view.View
import android.widget.TextView
import app.context.TrafficStats
import com.mirorix.malus.AppTest
import com.mirorix.malus.MainActivity
import com.mirorix.malus.R
import com.mirorix.malus.core.net.TunnelController
import com.mirorix.malus.core.net.TunnelController.TunnelState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TunnelIpcTest : AppTest() {
    /**
     * Reads a view's text as a String; the !! fails the test when the view is missing.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * B8: MainActivity binds TunnelConnection to the controller's AgentBinder; state and stats
     * reach the boost screen; its toggle stops the tunnel through setEnabled(false). The host
     * cannot load TunnelService (TunnelService.kt:76), so the controller runs in a plain service.
     */
    @Test
    fun boostScreenFollowsTunnelOverBinder() {
        // create() runs the service's onCreate, so the controller gets a service that has been set
        // up.
        val service = Robolectric.buildService(HostService::class.java).create().get()
        val controller = TunnelController(service)
        // The binder is registered before MainActivity starts, so the activity's bind is answered
        // by this controller.
        Tunnel.mainActivity("tunnel-ipc@example.com", controller.statsReporter).onActivity { main ->
            Tunnel.waitFor(10) { false }
            assertEquals(main.getString(R.string.state_idle_title), main.text(R.id.boostToggleButton))
            controller.state = TunnelState.CONNECTED
            // Latency "42" becomes "42 ms" and loss "3" becomes "3%" on the boost screen.
            controller.onStatsUpdated(TrafficStats("42", "3"))
            Tunnel.waitFor(5) { false }
            assertEquals(main.getString(R.string.state_connected_title), main.text(R.id.boostToggleButton))
            assertEquals("42 ms", main.text(R.id.boostLatencyLabel))
            assertEquals("3%", main.text(R.id.boostLossLabel))
            main.findViewById<View>(R.id.boostToggleButton)!!.performClick()
            // The click reaches the controller through the binder; up to 20 rounds are allowed for
            // it to stop.
            assertTrue(Tunnel.waitFor(20) { controller.state == TunnelState.STOPPED })
            Tunnel.waitFor(5) { false }
            assertEquals(main.getString(R.string.state_idle_title), main.text(R.id.boostToggleButton))
            // The controller stops its own service when the tunnel stops.
            assertTrue(shadowOf(service).isStoppedBySelf)
        }
    }
}
