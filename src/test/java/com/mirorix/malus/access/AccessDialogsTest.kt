/*
 * Walks a free user through plan gating in one scenario. A customer-service request opens the
 * purchase dialog, which leads to the privilege screen. The turbo dialog leads a new user to the
 * trial screen. Route bind status for three saved games is checked before and after a GAME card is
 * activated. Each step unwinds with back presses so that the next starts from the main screen.
 */
package com.mirorix.malus.access

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.access.AccessDialogs
import com.mirorix.malus.AppTest
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.plugin.config.ConfigRepository
import com.mirorix.malus.plugin.config.GameInfo
import com.mirorix.malus.plugin.config.ProxyScene
import com.mirorix.malus.plugin.config.Route.BindStatus
import com.mirorix.malus.privilege.PrivilegeFragment
import com.mirorix.malus.privilege.Vip
import com.mirorix.malus.privilege.Vip.activate
import com.mirorix.malus.privilege.Vip.screen
import com.mirorix.malus.privilege.Vip.status
import com.mirorix.malus.privilege.Vip.tab
import com.mirorix.malus.privilege.Vip.texts
import com.mirorix.malus.privilege.Vip.top
import com.mirorix.malus.trial.TrialFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccessDialogsTest : AppTest() {
    /**
     * Only the most recently shown dialog is checked, and the cast fails if that one is not an
     * AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun plansGateRoutesScenesAndLeadToPurchaseOrTrial() {
        Vip.main("a13@example.com").use { scenario ->
            scenario.onActivity { main ->
                // a free user's support request (profile tab -> customer service): the TURBO dialog -> purchase
                main.tab(3)
                // The profile fragment is looked up among the activity's fragments after switching
                // to tab 3.
                main.supportFragmentManager.fragments.first { it is com.mirorix.malus.profile.ProfileFragment }
                    .requireView().findViewById<View>(R.id.profileFeedbackLabel).performClick()
                TestApp.idle()
                main.screen<View>(R.id.feedbackLabel).performClick()
                // The positive button's text marks this dialog as the purchase one.
                assertEquals(main.getString(R.string.access_dialog_purchase), dialog().getButton(DialogInterface.BUTTON_POSITIVE).text)
                dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                TestApp.idle()
                assertTrue(main.top() is PrivilegeFragment)
                // The plan text appears asynchronously, so the test waits for it instead of idling
                // once.
                Vip.wait { "GAME monthly" in main.texts() }
                // Two back presses unwind the two screens opened above, from the privilege screen
                // back past the feedback screen.
                main.onBackPressedDispatcher.onBackPressed()
                main.onBackPressedDispatcher.onBackPressed()
                TestApp.idle()

                // scene access and the turbo dialog: a new user's unused trial leads to the trial
                assertFalse(AccessDialogs.hasSceneAccess(ProxyScene.GAME) || AccessDialogs.hasSceneAccess(ProxyScene.MEDIA))
                // The dialog is shown on whatever fragment is on top.
                AccessDialogs.showTurboDialog(main.top()!!)
                dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                TestApp.idle()
                assertTrue(main.top() is TrialFragment)
                main.onBackPressedDispatcher.onBackPressed()
                TestApp.idle()

                // route bind status of the user's games, by plan: free, then a GAME card
                val games = listOf(GameInfo("star-rally", "", "Star Rally", "", "com.example.starrally", "game", 0, true),
                    GameInfo("tw-drama", "", "TW Drama", "", "com.example.twdrama", "media_tw", 0, true),
                    GameInfo("video", "", "Video", "", "com.example.video", "media", 0, true))
                ConfigRepository.instance.saveGames(games)
                // For a free user, the "game" mode asks for a GAME upgrade, while the "media_tw"
                // mode still offers the unused trial.
                assertEquals(BindStatus.UPGRADE_GAME, AccessDialogs.resolveRoute("star-rally"))
                assertEquals(BindStatus.TRIAL_TURBO, AccessDialogs.resolveRoute("tw-drama"))
                // an app with no paid mode set needs no plan
                assertEquals(BindStatus.OK, AccessDialogs.resolveRoute("video"))
                main.tab(2)
                // The card is activated from tab 2, and the status label leaves "--" once the plan
                // is applied.
                main.activate("GAME-30DAY-0001")
                Vip.wait { main.status() != "--" }
                assertEquals(BindStatus.OK, AccessDialogs.resolveRoute("star-rally"))
                // With the GAME plan, the "media_tw" game also resolves OK, alongside the GAME
                // scene access checked below.
                assertEquals(BindStatus.OK, AccessDialogs.resolveRoute("tw-drama"))
                assertTrue(AccessDialogs.hasSceneAccess(ProxyScene.GAME))
            }
        }
    }
}
