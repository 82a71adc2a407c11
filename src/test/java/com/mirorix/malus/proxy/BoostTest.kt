package com.mirorix.malus.proxy

import android.content.ComponentName
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.context.AppPaths
import app.context.TrafficStats
import app.settings.AppSettings
import com.mirorix.malus.AppTest
import com.mirorix.malus.MalusApp
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.core.net.TunnelController.TunnelState
import com.mirorix.malus.core.net.TunnelService
import com.mirorix.malus.games.MainScreen
import common.ITunnelCallback
import common.ITunnelService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Stands in for TunnelService's control binder (the tunnel slice's): records what the app asks. */
class FakeTunnel : ITunnelService.Stub() {
    var state = TunnelState.IDLE
    var callback: ITunnelCallback? = null
    val enabled = mutableListOf<Boolean>()
    override fun getState() = state.ordinal
    override fun getTrafficTotal() = 0L
    override fun registerCallback(cb: ITunnelCallback?) { callback = cb }
    override fun unregisterCallback(cb: ITunnelCallback?) {}
    override fun setEnabled(on: Boolean) { enabled += on }
    override fun resetStats() {}
    fun report(s: TunnelState) { state = s; callback!!.onStateChanged(s.ordinal); TestApp.idle() }
}

@RunWith(RobolectricTestRunner::class)
class BoostTest : AppTest() {
    private val app get() = ApplicationProvider.getApplicationContext<MalusApp>()
    private fun text(id: Int) = MainScreen.activity.findViewById<TextView>(id).text.toString()

    @Test
    fun connectFetchesConfigAndStartsTunnelThenDisconnects() {
        val tunnel = FakeTunnel()
        MainScreen.open("b1@example.com") {
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TunnelService::class.java), tunnel)
        }.use {
            MainScreen.pick("Video Player")
            assertEquals("Video Player", text(R.id.boostAppLabel))
            assertEquals(app.getString(R.string.boost_route_auto), text(R.id.boostRouteLabel))
            MainScreen.activity.findViewById<android.view.View>(R.id.boostToggleButton).performClick()
            MainScreen.until("connecting") { text(R.id.boostToggleButton) == app.getString(R.string.state_connecting) }
            assertEquals("video", AppSettings.configName)
            assertTrue(AppPaths.getConfFile("video").readText().contains("\"servers\":[{\"name\":\"us-media\""))
            assertEquals(TunnelService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
            tunnel.report(TunnelState.CONNECTED)
            tunnel.callback!!.onStatsUpdated(TrafficStats("42", "3"))
            TestApp.idle(1000)
            assertEquals("42 ms", text(R.id.boostLatencyLabel))
            assertEquals("3%", text(R.id.boostLossLabel))
            assertTrue(text(R.id.boostPeriodLabel).startsWith("00:00:0"))
            MainScreen.activity.findViewById<android.view.View>(R.id.boostToggleButton).performClick()
            assertEquals(listOf(false), tunnel.enabled)
        }
    }
}
