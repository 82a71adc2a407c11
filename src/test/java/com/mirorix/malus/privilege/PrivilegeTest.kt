/*
 * Tests the privilege screen. It checks the GAME and TURBO plan cards, a store purchase the store
 * leaves unpaid, the detail link and the card button. It also checks a plans answer arriving after
 * the screen was left, buying with no plans while offline, and the purchase result screen. Each
 * test starts a signed-up user on MainActivity and drives the screen through Vip's helpers. Where
 * the order of server calls matters, the test reads the server's printed lines.
 */
package com.mirorix.malus.privilege

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.mirorix.malus.AppTest
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.home.HomeFragment
import com.mirorix.malus.payment.PurchaseResultFragment
import com.mirorix.malus.privilege.Vip.click
import com.mirorix.malus.privilege.Vip.privilege
import com.mirorix.malus.privilege.Vip.nav
import com.mirorix.malus.privilege.Vip.tab
import com.mirorix.malus.privilege.Vip.status
import com.mirorix.malus.privilege.Vip.texts
import com.mirorix.malus.privilege.Vip.top
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivilegeTest : AppTest() {
    /**
     * Reads each purchaseLayout child's productionTitle in layout order, so the list checks both
     * which plans show and their order.
     */
    private fun cards(main: com.mirorix.malus.MainActivity) =
        (main.privilege().requireView().findViewById<android.view.ViewGroup>(R.id.purchaseLayout) as android.view.ViewGroup)
            .let { layout -> (0 until layout.childCount).map { layout.getChildAt(it).findViewById<android.widget.TextView>(R.id.productionTitle).text.toString() } }

    @Test
    fun plansShownAndStorePurchaseEndsUnpaid() {
        // listen runs before main, so the server lines printed during sign-up and the purchase all
        // land in Vip.server.
        Vip.listen()
        Vip.main("p1@example.com").use { scenario ->
            scenario.onActivity { main ->
                main.tab(2)
                // The screen's texts are read only after the first GAME card's title has appeared.
                Vip.wait { "GAME monthly" in main.texts() }
                val game = main.texts()
                // GAME is ordered monthly, yearly, quarterly, while TURBO below is monthly,
                // quarterly, yearly; each tab's order is checked as shown.
                assertEquals(listOf("GAME monthly", "GAME yearly", "GAME quarterly"), cards(main))
                assertTrue(main.findViewById<android.view.View>(R.id.privilegeGameButton).isSelected)
                assertTrue(main.getString(R.string.purchase_game_confirm_title) in game)
                // price "--" until the store answers; the free user's status "--"
                assertEquals("--", main.status())
                // At least three "--" texts are expected, one price per card while the store has
                // given no prices.
                assertTrue(game.count { it == "--" } >= 3)
                main.click(R.id.privilegeTurboButton)
                // Idling lets the TURBO cards replace the GAME ones before they are read.
                TestApp.idle()
                assertEquals(listOf("TURBO monthly", "TURBO quarterly", "TURBO yearly"), cards(main))
                // Switching back to GAME makes the purchase below a GAME order, which the server
                // logs as game-month.
                main.click(R.id.privilegeGameButton)
                main.click(R.id.purchaseConfirmButton)
                // This waits for any toast; the failed store step is what shows one.
                Vip.wait { Vip.toast() != null }
                // the order opened at the server, the store answered unpaid: no confirmPayment, no plan
                assertTrue(Vip.server.contains("buys game-month (GOOGLE_PLAY)"))
                assertTrue(Vip.toast()!!.startsWith(main.getString(R.string.purchase_process_failed_tip, "")))
                // The server's confirmation line is absent, so no confirmation was tried for the
                // unpaid order.
                assertFalse(Vip.server.contains("not confirmed by any store"))
                assertEquals("--", main.status())

                main.click(R.id.privilegeDetailButton)
                val app = ApplicationProvider.getApplicationContext<Application>()
                // The link may be started from the activity or through the application context, so
                // both shadows' queues are checked.
                val opened = shadowOf(main).nextStartedActivity ?: shadowOf(app).nextStartedActivity
                assertEquals("https://app.example/r/vip_comparison", opened.data.toString())
                main.click(R.id.cardActiveButton)
                TestApp.idle()
                // The card button puts ActiveCardFragment on top of the nav host.
                assertTrue(main.top() is ActiveCardFragment)
            }
        }
    }

    @Test
    fun plansAnsweredAfterLeavingThenBuyingWithoutPlans() {
        TestApp.main("p6@example.com").use { scenario ->
            scenario.onActivity { main ->
                val host = main.supportFragmentManager.findFragmentById(R.id.mainNavHost)!!.childFragmentManager
                main.nav().navigate(R.id.globalPrivilegeAction)
                host.executePendingTransactions()
                // the card screen opened before the plans come: their answer finds no view
                assertEquals(listOf<Throwable>(), TestApp.crashes {
                    main.nav().navigate(R.id.privilegeToCardActiveAction)
                    host.executePendingTransactions()
                    // The sleep gives the plans request time to answer, and idle then runs what
                    // the answer posted to the main looper.
                    Thread.sleep(1000)
                    TestApp.idle()
                })
                // offline, back on the privilege screen: no plans, and buying leaves no loading dialog up
                val net = app.network.NetworkClient
                val hosts = net.fallbackHosts
                // Port 1 on localhost is the only fallback host, so requests find no server and
                // fail.
                net.setConfig(net.channel, net.headerId, arrayOf("localhost:1"))
                // finally puts the saved hosts back even if an assertion fails. NetworkClient is
                // shared, so later tests would otherwise run offline.
                try {
                    main.onBackPressedDispatcher.onBackPressed()
                    TestApp.idle()
                    val privilege = main.top() as PrivilegeFragment
                    // The retry view is shown once the plans request has failed.
                    assertTrue(TestApp.until { privilege.requireView().findViewById<android.view.View>(R.id.purchaseFetchRetryView).isShown })
                    privilege.requireView().findViewById<android.view.View>(R.id.purchaseConfirmButton).performClick()
                    TestApp.idle()
                    assertEquals(null, host.findFragmentByTag("ProgressDialog"))
                } finally {
                    net.setConfig(net.channel, net.headerId, hosts)
                }
            }
        }
    }

    @Test
    fun resultScreenShowsTimeAndGoesHome() {
        Vip.main("p4@example.com").use { scenario ->
            scenario.onActivity { main ->
                // opened as PrivilegeFragment.confirmOrder opens it for an order the server confirmed
                main.nav().navigate(R.id.globalPurchaseResultAction)
                TestApp.idle()
                assertTrue(main.top() is PurchaseResultFragment)
                val time = main.findViewById<android.widget.TextView>(R.id.purchaseTimestampLabel).text.toString()
                // The timestamp must read as yyyy-MM-dd HH:mm:ss in digits. The label is passed as
                // the message for a failure.
                assertTrue(time, Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d").matches(time))
                main.findViewById<android.view.View>(R.id.purchaseResultButton).performClick()
                TestApp.idle()
                // The result button returns to the home screen.
                assertTrue(main.top() is HomeFragment)
            }
        }
    }
}
