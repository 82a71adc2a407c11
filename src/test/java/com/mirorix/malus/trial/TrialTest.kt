package com.mirorix.malus.trial

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import app.access.AccessDialogs
import com.mirorix.malus.AppTest
import com.mirorix.malus.MainActivity
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.home.HomeFragment
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.plugin.config.Route.BindStatus
import com.mirorix.malus.privilege.Vip
import com.mirorix.malus.privilege.Vip.screen
import com.mirorix.malus.privilege.Vip.status
import com.mirorix.malus.privilege.Vip.tab
import com.mirorix.malus.privilege.Vip.top
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TrialTest : AppTest() {
    /** The plan-gate dialog a route the server marks TRIAL_GAME shows (ProxyRouteFragment.confirmRoute), its trial button tapped. */
    private fun MainActivity.openGameTrial() {
        AccessDialogs.showAccessDialog(BindStatus.TRIAL_GAME, top()!!)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.idle()
    }

    @Test
    fun gameTrialGrantedOnceThenRefusedByServer() {
        Vip.main("p5@example.com").use { scenario ->
            scenario.onActivity { main ->
                main.tab(2)
                main.openGameTrial()
                assertTrue(main.top() is TrialFragment)
                assertEquals(main.getString(R.string.trial_game_title), main.screen<TextView>(R.id.trialTitle).text)
                val granted = Vip.toastOf { main.screen<View>(R.id.trialConfirmButton).performClick() }
                assertEquals(main.getString(R.string.trial_guide_title), granted)
                assertTrue(main.top() is HomeFragment)
                // user_refresh: the session's user holds the trial, the status label shows it
                Vip.wait { main.status() != "--" }
                assertEquals(User.PlanId.GAME, UserSession.instance.requireUser().currentPlan)
                assertTrue(main.status(), main.status().startsWith(main.getString(R.string.privilege_free_trial_expired_template, "")))

                main.openGameTrial()
                val refused = Vip.toastOf { main.screen<View>(R.id.trialConfirmButton).performClick() }
                assertTrue(refused, refused!!.endsWith("The GAME trial has already been used on this account"))
                assertTrue(main.top() is TrialFragment && main.screen<View>(R.id.trialConfirmButton).isShown)
            }
        }
    }
}
