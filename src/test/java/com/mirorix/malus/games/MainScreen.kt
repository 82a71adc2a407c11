package com.mirorix.malus.games

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.mirorix.malus.MainActivity
import com.mirorix.malus.MalusApp
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The main screen reached as a signed-up user reaches it: sign-up, the app's start, the splash's end. */
object MainScreen {
    lateinit var activity: MainActivity

    fun open(email: String, beforeMain: () -> Unit = {}): ActivityScenario<MainActivity> =
        TestApp.main(email, beforeMain).also { scenario -> scenario.onActivity { activity = it } }

    /** Runs the main looper until [done] holds (network calls run on Dispatchers.IO). */
    fun until(what: String, tries: Int = 100, done: () -> Boolean) {
        assertTrue("timed out: $what", TestApp.until(tries, done = done))
    }

    val nav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHost) as NavHostFragment).navController

    /** The fragment the nav host shows. */
    val shown: Fragment?
        get() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHost) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    inline fun <reified T : Fragment> page(): T =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().first()

    fun texts(): List<String> = TestApp.texts(activity)

    /** The shown view with this text (a row of a list, a button). */
    fun viewWithText(text: String, root: View = activity.window.decorView): View? {
        if (!root.isShown) return null
        if (root is android.widget.TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(text, root.getChildAt(i))?.let { return it }
        return null
    }

    /** Taps the view showing this text, or the nearest clickable view holding it (a list row). */
    fun tap(text: String) {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        var v: View? = dialog?.let { viewWithText(text, it) } ?: viewWithText(text) ?: throw AssertionError("no \"$text\" in ${texts()}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        TestApp.idle()
    }

    /** Selects a tab of the main screen (0 boost, 1 my games, 2 privilege, 3 profile). */
    fun tab(i: Int) {
        activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.homeTabLayout).getTabAt(i)!!.select()
        TestApp.idle()
    }

    /** Picks a game as a person does on the boost tab: the game card, then the game in the supported list. */
    fun pick(name: String) {
        until("games stored") { com.mirorix.malus.plugin.config.ConfigRepository.instance.getGame("castle-siege") != null }
        tab(0)
        activity.findViewById<View>(R.id.connectStateView).performClick()
        until("supported games") { name in texts() }
        tap(name)
        until("back home") { shown is com.mirorix.malus.home.HomeFragment }
    }

    /** The texts of the dialog shown last. */
    fun dialogTexts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is android.widget.TextView && v.isShown && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(::walk)
        return out
    }
}
