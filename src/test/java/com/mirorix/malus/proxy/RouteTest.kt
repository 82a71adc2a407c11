/*
 * Drives the proxy route screen through the app's main screen under Robolectric, with route names
 * coming from the script that installEngine puts where the app runs its engine. Each test first
 * opens a signed-in MainScreen, then installs the engine and picks a game, and only then calls
 * openRoutes, which waits for a route name that only a loaded list shows. A free user's pick is
 * stopped by the plan dialog; trial() grants a plan through UserSession and a "user_refresh"
 * broadcast, after which the same pick is stored in ConfigRepository. The second test feeds
 * benchmark and touch results straight into ProxyRouteFragment, then binds a detached RouteAdapter
 * row twice to check recycling.
 */
package com.mirorix.malus.proxy

import android.content.Intent
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.mirorix.malus.AppTest
import com.mirorix.malus.MalusApp
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.games.MainScreen
import com.mirorix.malus.home.HomeFragment
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.authorization.UserSession
import app.proxy.RouteAdapter
import com.mirorix.malus.plugin.config.BenchmarkResult
import com.mirorix.malus.plugin.config.ConfigRepository
import com.mirorix.malus.plugin.config.Route
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class RouteTest : AppTest() {
    /**
     * A getter rather than a stored value, so each use asks ApplicationProvider for the
     * application of the test that is running now.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MalusApp>()

    /** The engine stand-in installed where the app runs it from. */
    private fun installEngine() {
        // A new temporary directory on every call: copyTo does not overwrite by default, so a copy
        // into a directory already used would throw.
        val dir = Files.createTempDirectory("native").toFile()
        // The script goes in under the library file name and is made executable, because the app
        // starts its engine as a program from the native library directory.
        File("stubs/engine/wormhole.py").copyTo(File(dir, "libwormhole.so")).setExecutable(true)
        // Only after this assignment does the app look in the new directory; it has to come before
        // the route list is asked for.
        app.applicationInfo.nativeLibraryDir = dir.path
    }

    /**
     * [first] must be a route name that the engine lists for the picked game ("Hong Kong 1" for
     * the second test's game), since it is the only proof that the list has loaded.
     */
    private fun openRoutes(first: String = "US media"): RecyclerView {
        MainScreen.tab(0)
        MainScreen.activity.findViewById<android.view.View>(R.id.boostRouteLayout).performClick()
        // Both checks are needed: the fragment alone can be on screen while its list is still
        // empty.
        MainScreen.until("routes") { MainScreen.shown is ProxyRouteFragment && first in MainScreen.texts() }
        return MainScreen.activity.findViewById(R.id.routeListView)
    }

    /** A trial of [plan] through the app's own call, then the user refreshed as the app refreshes it. */
    private fun trial(plan: String, id: User.PlanId) {
        // runBlocking waits until the server has granted the trial, so the refresh below reads the
        // new plan.
        runBlocking { UserSession.instance.getPromotion(plan) }
        // Without this broadcast the session keeps its old user, and the wait below would run out.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("user_refresh"))
        MainScreen.until("plan") { UserSession.instance.requireUser().currentPlan == id }
    }

    @Test
    fun routeListFromTheEngineAndPick() {
        // use closes the scenario when the block ends, even when an assertion fails.
        MainScreen.open("b3@example.com").use {
            installEngine()
            MainScreen.pick("Video Player")
            openRoutes()
            MainScreen.tap("US media")
            // Confirming as a free user: the server's bind status is checked before anything is
            // stored.
            MainScreen.activity.findViewById<android.view.View>(R.id.switchRouteConfirmButton).performClick()
            TestApp.idle()
            // a free user: the server's bindStatus TRIAL_TURBO leads to the trial dialog
            assertTrue(MainScreen.dialogTexts().contains(app.getString(R.string.access_dialog_promote_trial)))
            MainScreen.tap(app.getString(R.string.access_dialog_cancel))
            // Cancelling the dialog leaves the game's proxy config with no route.
            assertEquals(null, ConfigRepository.instance.getProxyConfig("video")!!.route)
            trial("turbo", User.PlanId.TURBO)
            MainScreen.activity.onBackPressedDispatcher.onBackPressed()
            MainScreen.until("home") { MainScreen.shown is HomeFragment }
            // another screen opened while the route list still loads, then back to it: no crash
            assertEquals(listOf<Throwable>(), TestApp.crashes {
                MainScreen.tab(0)
                MainScreen.activity.findViewById<android.view.View>(R.id.boostRouteLayout).performClick()
                // The nav host's child manager is where ProxyRouteFragment lives; running its
                // pending transactions attaches the fragment before the test navigates away.
                val host = MainScreen.activity.supportFragmentManager.findFragmentById(R.id.mainNavHost)!!.childFragmentManager
                host.executePendingTransactions()
                // Leaves the route screen at once, while the list it started to load is not yet
                // shown.
                MainScreen.nav.navigate(R.id.globalPrivilegeAction)
                host.executePendingTransactions()
                // Real time passes so that background loading can finish while another screen is
                // on top; idle then delivers what was posted.
                Thread.sleep(1000)
                TestApp.idle()
                MainScreen.activity.onBackPressedDispatcher.onBackPressed()
                // Back on the route screen, the list has to show its routes again.
                MainScreen.until("routes again") { MainScreen.shown is ProxyRouteFragment && "US media" in MainScreen.texts() }
            })
            MainScreen.activity.onBackPressedDispatcher.onBackPressed()
            MainScreen.until("home") { MainScreen.shown is HomeFragment }
            openRoutes()
            MainScreen.tap("US media")
            MainScreen.activity.findViewById<android.view.View>(R.id.switchRouteConfirmButton).performClick()
            // Now on the turbo plan, the same confirm returns straight to home with no dialog.
            MainScreen.until("home") { MainScreen.shown is HomeFragment }
            // The stored route keeps the engine's name ("us-media"), while the screens show its
            // label ("US media").
            assertEquals("us-media", ConfigRepository.instance.getProxyConfig("video")!!.route!!.name)
            MainScreen.tab(0)
            assertEquals("US media", MainScreen.activity.findViewById<TextView>(R.id.boostRouteLabel).text.toString())
        }
    }

    @Test
    fun benchmarkMarksRowsPendingThenShowsResults() {
        MainScreen.open("b4@example.com").use {
            installEngine()
            MainScreen.pick("Star Rally")
            // The game trial has to be granted before openRoutes, or the test button would meet
            // the plan check.
            trial("game", User.PlanId.GAME)
            val list = openRoutes("Hong Kong 1")
            // The engine is started with echo_sock served by the app (BenchmarkMonitor): under
            // Robolectric LocalSocket has no native socket, so bind throws before the engine runs.
            val e = runCatching { MainScreen.activity.findViewById<android.view.View>(R.id.routeTestButton).performClick() }.exceptionOrNull()
            assertEquals("socket not created", e?.message)
            TestApp.idle()
            // Two rows, hk-1 and jp-1 as the later updates name them, show the latency
            // placeholder: both were marked pending when the test began.
            assertEquals(2, MainScreen.texts().count { it == app.getString(R.string.game_route_latency_placeholder) })
            // What BenchmarkMonitor hands on from the engine's UpdateBenchmark messages.
            val route = MainScreen.shown as ProxyRouteFragment
            // Each message names a route by its engine name, with lag in ms and loss in percent;
            // this one becomes "35 ms" and a 0% loss text.
            route.onBenchmarkUpdate("""{"name":"hk-1","lag":35,"loss":0}""")
            // Lag 0 with loss 100 shows "--" and the maintenance text instead of numbers.
            route.onBenchmarkUpdate("""{"name":"jp-1","lag":0,"loss":100}""")
            TestApp.idle()
            val texts = MainScreen.texts()
            assertTrue(texts.containsAll(listOf("35 ms", "丢包 0%", "--", app.getString(R.string.game_route_maintain))))
            // and from UpdateTouch (-ad-mode 3)
            route.onTouchUpdate("""{"name":"hk-1","lag":0,"status":"BLOCK"}""")
            // Status OK with lag 20 shows "20 ms".
            route.onTouchUpdate("""{"name":"jp-1","lag":20,"status":"OK"}""")
            TestApp.idle()
            assertTrue(MainScreen.texts().containsAll(listOf(app.getString(R.string.game_route_block), "20 ms")))
            // a recycled row: it showed a loss, then a route with no result yet
            val adapter = RouteAdapter()
            adapter.submitRoutes(listOf(Route("hk-1", "Hong Kong 1"), Route("new", "New")), 0)
            // Only hk-1 gets a result, with loss 3; "new" has none.
            adapter.addResult(BenchmarkResult("hk-1", 35, 3))
            val row = adapter.createViewHolder(android.widget.FrameLayout(MainScreen.activity), 0)
            adapter.bindViewHolder(row, 0)
            // The same holder is bound again, as a recycled row is: first hk-1 with its loss, then
            // "new" with no result.
            adapter.bindViewHolder(row, 1)
            // The loss text must be cleared, not left from the row bound before.
            assertEquals("", row.binding.routeLossLabel.text.toString())
        }
    }
}
