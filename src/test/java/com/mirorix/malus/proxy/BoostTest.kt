/*
 * Robolectric tests of the boost screen: connecting and disconnecting a game, the mode sheet, the
 * my-games list and the per-app filter. FakeTunnel is handed to the app as TunnelService's binder
 * through Robolectric's bindService shadow, so the app's control calls land in it. The test pushes
 * tunnel states with report and reads back what setEnabled received. Tests that need the fake
 * register it in MainScreen.open's setup block, and report works only after the app has registered
 * its callback. Assertions check AppSettings, configs stored in ConfigRepository, written conf
 * files and the labels on screen.
 */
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
import app.proxy.ModeSwitchSheet
import com.mirorix.malus.plugin.config.ConfigRepository
import com.mirorix.malus.plugin.config.RemoteConfigRepository
import com.mirorix.malus.plugin.config.ConfigInfoDatabase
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
    /**
     * getState hands this out as its ordinal, so the app decodes the number by the order of
     * TunnelState.
     */
    var state = TunnelState.IDLE
    /**
     * Set by registerCallback; report dereferences it with !!, so it throws until the app has
     * registered.
     */
    var callback: ITunnelCallback? = null
    /**
     * Holds each setEnabled argument in call order. A value of listOf(false) after a disconnect
     * means exactly one call, and connecting added none.
     */
    val enabled = mutableListOf<Boolean>()
    override fun getState() = state.ordinal
    override fun getTrafficTotal() = 0L
    override fun registerCallback(cb: ITunnelCallback?) { callback = cb }
    override fun unregisterCallback(cb: ITunnelCallback?) {}
    override fun setEnabled(on: Boolean) { enabled += on }
    override fun resetStats() {}
    /**
     * The state is set before the callback fires, so a getState during onStateChanged already
     * returns the new value; idling then lets the app's reaction finish.
     */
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
            // Robolectric returns the fake as the binder whenever the app binds to TunnelService's
            // component.
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TunnelService::class.java), tunnel)
        }.use {
            MainScreen.pick("Video Player")
            assertEquals("Video Player", text(R.id.boostAppLabel))
            assertEquals(app.getString(R.string.boost_route_auto), text(R.id.boostRouteLabel))
            MainScreen.activity.findViewById<android.view.View>(R.id.boostToggleButton).performClick()
            MainScreen.until("connecting") { text(R.id.boostToggleButton) == app.getString(R.string.state_connecting) }
            // Video Player's config is named video, and by the time the toggle reads connecting
            // its conf file has been written with the fetched servers, the first of which is
            // us-media.
            assertEquals("video", AppSettings.configName)
            assertTrue(AppPaths.getConfFile("video").readText().contains("\"servers\":[{\"name\":\"us-media\""))
            // The tunnel itself is started as a service, not through setEnabled.
            assertEquals(TunnelService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
            tunnel.report(TunnelState.CONNECTED)
            // Stats of 42 and 3 show as 42 ms and 3% after a second of idling; a period label
            // starting with 00:00:0 means under ten seconds have been counted.
            tunnel.callback!!.onStatsUpdated(TrafficStats("42", "3"))
            TestApp.idle(1000)
            assertEquals("42 ms", text(R.id.boostLatencyLabel))
            assertEquals("3%", text(R.id.boostLossLabel))
            assertTrue(text(R.id.boostPeriodLabel).startsWith("00:00:0"))
            MainScreen.activity.findViewById<android.view.View>(R.id.boostToggleButton).performClick()
            // The second toggle click disconnects with a single setEnabled(false).
            assertEquals(listOf(false), tunnel.enabled)
        }
    }

    @Test
    fun modeSheetListsModesGatesLockedOnesAndSavesThePick() {
        MainScreen.open("b2@example.com").use {
            MainScreen.pick("TV Series")
            MainScreen.activity.findViewById<android.view.View>(R.id.boostModeLayout).performClick()
            TestApp.idle()
            // Filtering keeps the screen order and only the four mode names, so HK/MO/TW must be
            // absent and the other three must appear in this order.
            assertEquals(listOf("Free", "Smart", "Per app"), MainScreen.dialogTexts().filter { it in listOf("Free", "Smart", "Per app", "HK/MO/TW") })
            // The parent of the text view is the row; its background must be a ColorDrawable in
            // lightBackground, or the cast throws.
            val smartRow = MainScreen.viewWithText("Smart", org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView)!!.parent as android.view.View
            assertEquals(app.getColor(R.color.lightBackground), (smartRow.background as android.graphics.drawable.ColorDrawable).color)
            // Per app is locked: it shows the turbo access dialog and leaves the mode of the tv
            // config null.
            MainScreen.tap("Per app")
            assertTrue(MainScreen.dialogTexts().contains(app.getString(R.string.access_dialog_turbo_title)))
            assertEquals(null, ConfigRepository.instance.getProxyConfig("tv")!!.mode)
            MainScreen.tap(app.getString(R.string.access_dialog_cancel))
            MainScreen.activity.findViewById<android.view.View>(R.id.boostModeLayout).performClick()
            TestApp.idle()
            // An unlocked mode is saved by its id, free, and named on the mode label.
            MainScreen.tap("Free")
            assertEquals("free", ConfigRepository.instance.getProxyConfig("tv")!!.mode!!.id)
            assertEquals("Free", text(R.id.boostModeLabel))
            // sheets showing when the system makes the screen anew (a rotation) are closed
            MainScreen.activity.findViewById<android.view.View>(R.id.boostModeLayout).performClick()
            // A second sheet is shown directly on BoostFragment's child manager while the first is
            // open, so both are up when recreate runs.
            ModeSwitchSheet.newInstance(RemoteConfigRepository.instance.getProxyModes()!!, 0, null).show(MainScreen.page<BoostFragment>().childFragmentManager)
            TestApp.idle()
            // recreate destroys the old activity, so MainScreen.activity is pointed at the new one
            // before anything reads it.
            it.recreate().onActivity { a -> MainScreen.activity = a }
            TestApp.idle()
            // No child fragments remain after recreation: both sheets were closed instead of
            // restored.
            assertEquals(listOf<Any>(), MainScreen.page<BoostFragment>().childFragmentManager.fragments)
        }
    }

    /** A left swipe by finger on the row of the my-games list showing [name]. */
    private fun swipe(name: String) {
        val list = MainScreen.activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.proxy_app_list_view)
        // Climbs from the text view to the list's direct child, so top and height are in the
        // list's coordinates.
        var row = MainScreen.viewWithText(name, list)!!
        while (row.parent != list) row = row.parent as android.view.View
        val y = row.top + row.height / 2f
        val t = android.os.SystemClock.uptimeMillis()
        // All events share the down time t; each gets the event time t + dt and meta state 0.
        fun ev(action: Int, x: Float, dt: Long) = list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + dt, action, x, y, 0))
        ev(android.view.MotionEvent.ACTION_DOWN, list.width - 10f, 0)
        // Worked for a width of 1000: down at 990, moves at 890, 790 and on to -10, one every 10
        // ms, then up at -10 after 110 ms, a full-width left swipe.
        for (i in 1..10) ev(android.view.MotionEvent.ACTION_MOVE, list.width - 10f - i * list.width / 10f, i * 10L)
        ev(android.view.MotionEvent.ACTION_UP, -10f, 110)
        // A second of idling lets the row's swipe handling settle.
        TestApp.idle(1000)
    }

    @Test
    fun myGamesListToggleAndSwipe() {
        val tunnel = FakeTunnel()
        MainScreen.open("b5@example.com") {
            ConfigRepository.instance.reset() // no games of this class's other tests
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TunnelService::class.java), tunnel)
        }.use {
            MainScreen.pick("Star Rally")
            MainScreen.pick("Castle Siege")
            // Tab 1 holds the my-games list, which must contain both picked games.
            MainScreen.tab(1)
            assertTrue(MainScreen.texts().containsAll(listOf("Star Rally", "Castle Siege")))
            tunnel.report(TunnelState.CONNECTED)
            TestApp.idle(600)
            val list = MainScreen.activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.proxy_app_list_view)
            assertTrue(MainScreen.viewWithText(app.getString(R.string.game_item_boosting), list) != null)
            // CONNECTED told again (a rebind), then the tunnel idle: no timer keeps the row boosting
            tunnel.report(TunnelState.CONNECTED)
            // After a repeated CONNECTED and then IDLE, a second of idling must leave no row
            // labelled as boosting.
            tunnel.report(TunnelState.IDLE)
            TestApp.idle(1000)
            assertTrue(MainScreen.viewWithText(app.getString(R.string.game_item_boosting), list) == null)
            tunnel.report(TunnelState.CONNECTED)
            TestApp.idle(600)
            // While connected, the swipe is refused with a toast and the castle-siege config
            // stays.
            swipe("Castle Siege")
            assertEquals(app.getString(R.string.game_removed_when_boost), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            assertTrue(ConfigRepository.instance.hasProxyConfig("castle-siege"))
            var row = MainScreen.viewWithText("Star Rally", list)!!
            while (row.parent != list) row = row.parent as android.view.View
            // Toggling Star Rally while connected asks to switch. Confirming disables the tunnel
            // once, makes star-rally current with its package as the only individual app, and then
            // shows the game access dialog.
            row.findViewById<android.view.View>(R.id.gameItemToggleButton).performClick()
            MainScreen.tap(app.getString(R.string.game_switch_confirm))
            TestApp.idle(600)
            assertEquals(listOf(false), tunnel.enabled)
            assertEquals("star-rally", AppSettings.currentApp)
            assertEquals("com.example.starrally", AppSettings.individualApps)
            assertTrue(MainScreen.dialogTexts().contains(app.getString(R.string.access_dialog_game_title)))
            MainScreen.tab(1)
            // After the switch, the same swipe removes both the castle-siege config and its row.
            swipe("Castle Siege")
            assertTrue(!ConfigRepository.instance.hasProxyConfig("castle-siege"))
            assertTrue(MainScreen.viewWithText("Castle Siege", list) == null)
        }
    }

    @Test
    fun appFilterStoresThePackagesTheTunnelReads() {
        MainScreen.open("b6@example.com").use {
            // Waits until the support-app table holds apps, since the filter lists them.
            MainScreen.until("support apps") { !ConfigInfoDatabase.supportAppDao().getApps().isNullOrEmpty() }
            // Nothing of this version's screens leads here (the legacy ProxyFragment did): its action on home.
            MainScreen.nav.navigate(R.id.proxyToAppFilterAction)
            MainScreen.until("apps listed") { "Music" in MainScreen.texts() }
            MainScreen.tap("Music")
            MainScreen.tap("Browser")
            // Checked packages are stored joined by newlines in tap order; tapping Music again
            // removes only Music.
            assertEquals("com.example.music\ncom.example.browser", AppSettings.individualApps)
            MainScreen.tap("Music")
            assertEquals("com.example.browser", AppSettings.individualApps)
            val list = MainScreen.activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.appFilterList)
            assertEquals(3, list.adapter!!.itemCount)
            // Only rows that are currently laid out are inspected, through appProxiedCheck;
            // Browser alone stays ticked.
            val checked = (0 until list.childCount).map { list.getChildAt(it) }.filter {
                it.findViewById<android.widget.CompoundButton>(R.id.appProxiedCheck).isChecked
            }
            assertEquals(listOf("Browser"), checked.map { it.findViewById<TextView>(R.id.appPackageName).text.toString() })
            // shown again after another screen (a new view, the list delivered again): each app once
            MainScreen.nav.navigate(R.id.globalPrivilegeAction)
            TestApp.idle()
            MainScreen.activity.onBackPressedDispatcher.onBackPressed()
            TestApp.idle()
            // The count after returning must still be the 3 seen before.
            assertEquals(3, MainScreen.activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.appFilterList).adapter!!.itemCount)
        }
    }
}
