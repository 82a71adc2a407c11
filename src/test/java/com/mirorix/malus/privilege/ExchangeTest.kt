/*
 * Covers trading remaining plan time between TURBO and GAME through the PlanExchangeFragment
 * dialog. The first test activates a 30-day TURBO card. It shows that buying GAME opens the dialog
 * before the store, and that the plan stays TURBO when the store leaves the order unpaid. It then
 * confirms the exchange button's dialog and checks the new plan, and that the dialog's title
 * carried the expiry the status later shows. The second test shows that the dialog, recreated
 * along with the activity, removes itself.
 */
package com.mirorix.malus.privilege

import android.widget.TextView
import com.mirorix.malus.AppTest
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.privilege.Vip.activate
import com.mirorix.malus.privilege.Vip.click
import com.mirorix.malus.privilege.Vip.privilege
import com.mirorix.malus.privilege.Vip.status
import com.mirorix.malus.privilege.Vip.tab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExchangeTest : AppTest() {
    /**
     * Waits until the fragment tagged "PlanExchangeFragment" has been added and has a view, then
     * returns that view.
     */
    private fun exchangeDialog(main: com.mirorix.malus.MainActivity): android.view.View {
        Vip.wait { main.supportFragmentManager.findFragmentByTag("PlanExchangeFragment")?.view != null }
        return main.supportFragmentManager.findFragmentByTag("PlanExchangeFragment")!!.requireView()
    }

    @Test
    fun turboTimeExchangedForGame() {
        Vip.main("p2@example.com").use { scenario ->
            scenario.onActivity { main ->
                main.tab(2)
                main.activate("TURBO-30DAY-0001")
                Vip.wait { main.status() != "--" }
                // buying GAME with TURBO time left: the exchange is told first, then the store (unpaid here)
                main.click(R.id.purchaseConfirmButton)
                val buying = exchangeDialog(main)
                // The title template is formatted with a NUL placeholder and cut at it. This gives
                // the template's fixed leading text, so the check holds whatever value fills it.
                assertTrue(buying.findViewById<TextView>(R.id.planExchangeTitleLabel).text.startsWith(main.getString(R.string.purchase_exchange_title_template, "\u0000").substringBefore("\u0000")))
                val unpaid = Vip.toastOf { buying.findViewById<TextView>(R.id.planExchangeConfirmButton).performClick() }
                // Formatting the tip with "" leaves its fixed part, which the toast must start
                // with.
                assertTrue(unpaid!!.startsWith(main.getString(R.string.purchase_process_failed_tip, "")))
                // The order went unpaid, so the user is still on TURBO.
                assertEquals(User.PlanId.TURBO, UserSession.instance.requireUser().currentPlan)

                // The exchange button is on the privilege screen itself and is shown once the user
                // holds TURBO time.
                val button = main.privilege().requireView().findViewById<TextView>(R.id.exchangeConfirmButton)
                assertTrue(button.isShown)
                main.click(R.id.exchangeConfirmButton)
                val dialog = exchangeDialog(main)
                // The title is read before confirming so it can be compared with the status after
                // the exchange.
                val title = dialog.findViewById<TextView>(R.id.planExchangeTitleLabel).text.toString()
                // In this exchange, 30 days of TURBO become 15 days of GAME: half as many days.
                assertEquals("Your 30.0 days of TURBO become 15.0 days of GAME.", dialog.findViewById<TextView>(R.id.planExchangeMessageLabel).text)
                dialog.findViewById<TextView>(R.id.planExchangeConfirmButton).performClick()
                // This waits for the user's planId to switch to GAME. The idle after it lets the
                // status label redraw.
                Vip.wait { UserSession.instance.requireUser().planId == User.PlanId.GAME }
                TestApp.idle()
                // the dialog's new expiry is the one the exchanged plan shows
                val date = main.status().removeSuffix(" 到期").replace('.', '-')
                assertEquals(main.getString(R.string.exchange_title_template, date), title)
            }
        }
    }

    @Test
    fun exchangeDialogClosesWhenRecreated() {
        // TestApp.main skips Vip.main's wait { false }, which runs the looper until the wait gives
        // up. The wait on the button below takes its place here.
        TestApp.main("p5@example.com").use { scenario ->
            scenario.onActivity { main ->
                main.tab(2)
                main.activate("TURBO-30DAY-0002")
                // The button turns visible only after the activated TURBO plan reaches the screen,
                // so the dialog opened below has plan data to show.
                Vip.wait { main.privilege().requireView().findViewById<TextView>(R.id.exchangeConfirmButton).visibility == android.view.View.VISIBLE }
                main.click(R.id.exchangeConfirmButton)
                exchangeDialog(main)
            }
            // rotated: the recreated dialog has lost its info and callback, and closes
            scenario.recreate()
            scenario.onActivity { main ->
                assertTrue(TestApp.until { main.supportFragmentManager.findFragmentByTag("PlanExchangeFragment") == null })
            }
        }
    }
}
