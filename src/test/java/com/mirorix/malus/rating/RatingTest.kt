/*
 * Checks the rating prompt's rule and its dialog, hosted on the primary fragment of the main
 * activity's nav host. shouldShowRating returns true only on its fourth call, and false again once
 * the dialog has been shown, so the test sets AppSettings.displayRating back to true before each
 * later show. The three cases run in order on one activity: "useful" opens the store's page for
 * the app, "useless" only shows a thank-you toast, and recreating the activity while the dialog is
 * up leaves no dialog. The store activity is added to the shadow package manager first, so that
 * the view intent has an app to go to.
 */
package com.mirorix.malus.rating

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.rating.RatingDialog
import app.rating.RatingManager
import app.settings.AppSettings
import com.mirorix.malus.AppTest
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.helper.Start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** O8: the rating prompt (nothing calls it in this app): its rule and dialog, on the home screen. */
@RunWith(RobolectricTestRunner::class)
class RatingTest : AppTest() {
    @Test
    fun dueAfterFourCallsWithinThreeDaysThenShownOnce() {
        Start.main("rating@example.com").use { main ->
            val rating = RatingManager.instance
            // List(4) calls the rule four times in order; only the fourth call is due.
            assertEquals(listOf(false, false, false, true), List(4) { rating.shouldShowRating() })
            lateinit var home: Fragment
            // The dialog is added to the child fragment manager of this fragment, under the
            // class's simple name.
            main.onActivity { home = (it.supportFragmentManager.findFragmentById(R.id.mainNavHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment!! }
            // Null once the dialog has been dismissed or is gone.
            fun dialog() = home.childFragmentManager.findFragmentByTag(RatingDialog::class.java.simpleName) as DialogFragment?
            fun click(id: Int) { dialog()!!.requireView().findViewById<View>(id).performClick(); TestApp.idle() }

            // "useful" opens the store's page (the store app is installed)
            val store = ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity")
            // Robolectric's package manager starts with no store app; without this activity and
            // its https VIEW filter, the intent would have nothing to go to.
            shadowOf(Start.app.packageManager).addActivityIfNotPresent(store)
            shadowOf(Start.app.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("https")
            })
            main.onActivity { rating.showRatingDialog(home) }
            TestApp.idle()
            click(R.id.ratingUsefulButton)
            // Start.started returns the first started intent that matches the predicate.
            val opened = Start.started { it.action == Intent.ACTION_VIEW }
            assertEquals("https://play.google.com/store/apps/details?id=com.mirorix.malus", opened.dataString)
            // The intent names the store app's package, so no app chooser is used.
            assertEquals("com.android.vending", opened.`package`)
            assertNull(dialog())
            // shown once: not due again until the setting is back on
            assertFalse(rating.shouldShowRating())

            // "useless" only thanks the user
            AppSettings.displayRating = true
            // showRatingDialog is called directly, with the setting back on as it would be for a
            // new prompt.
            main.onActivity { rating.showRatingDialog(home) }
            TestApp.idle()
            click(R.id.ratingUselessButton)
            // The thank-you is a toast, read back here through ShadowToast.
            assertEquals(Start.app.getString(R.string.promote_rating_useless_tip), ShadowToast.getTextOfLatestToast())
            assertNull(dialog())

            // recreated while showing (rotation), it has lost its callback and closes
            AppSettings.displayRating = true
            main.onActivity { rating.showRatingDialog(home) }
            TestApp.idle()
            // Rebuilds the activity and its fragments, as a rotation does.
            main.recreate()
            TestApp.idle()
            // The old home fragment is gone, so it is looked up again before the dialog is
            // searched for.
            main.onActivity { home = (it.supportFragmentManager.findFragmentById(R.id.mainNavHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment!! }
            // No dialog survives under the new fragment.
            assertNull(dialog())
        }
    }
}
