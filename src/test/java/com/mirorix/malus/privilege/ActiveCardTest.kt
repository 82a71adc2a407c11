/*
 * Activates card codes from the vip tab's card screen and checks both the accepted and the refused
 * cases. An accepted code shows a toast, returns to the home screen, and leaves a status label
 * with an expiry seven days out. The same code is then refused as used, and empty and unknown
 * codes are refused as well.
 */
package com.mirorix.malus.privilege

import com.mirorix.malus.AppTest
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.home.HomeFragment
import com.mirorix.malus.privilege.Vip.activate
import com.mirorix.malus.privilege.Vip.status
import com.mirorix.malus.privilege.Vip.tab
import com.mirorix.malus.privilege.Vip.top
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActiveCardTest : AppTest() {
    @Test
    fun cardActivatesPlanThenRefusedCodes() {
        Vip.main("p3@example.com").use { scenario ->
            scenario.onActivity { main ->
                main.tab(2)
                // a card from stubs/server/data/cards.json: toast, back home, the refreshed user's expiry shown
                assertEquals(main.getString(R.string.active_card_succeed), main.activate("GAME-7DAY-0001"))
                assertTrue(main.top() is HomeFragment)
                // The status label reads "--" until the refreshed user reaches the privilege
                // screen.
                Vip.wait { main.status() != "--" }
                // The expected expiry is now plus 7 × 86,400,000 ms, formatted as yyyy.MM.dd in
                // the default locale; only the date part is compared.
                val expiry = java.text.SimpleDateFormat("yyyy.MM.dd", java.util.Locale.getDefault())
                    .format(java.util.Date(System.currentTimeMillis() + 7 * 86_400_000L))
                // The label is passed as the assertion message, so a failure shows what was
                // displayed.
                assertTrue(main.status(), main.status().startsWith(expiry) && main.status().endsWith("到期"))

                // empty: refused by the app, no call; unknown and used: the server's message, the screen stays
                assertEquals(main.getString(R.string.invalidate_card), main.activate(""))
                assertTrue(main.activate("NO-SUCH-CARD")!!.endsWith("Unknown card code"))
                // This is the code accepted above, now refused. On a refusal the card screen stays
                // on top, unlike the success path.
                assertTrue(main.activate("GAME-7DAY-0001")!!.endsWith("This card has already been used"))
                assertTrue(main.top() is ActiveCardFragment)
            }
        }
    }
}
