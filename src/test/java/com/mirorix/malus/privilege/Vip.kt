package com.mirorix.malus.privilege

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.mirorix.malus.MainActivity
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.widget.TabLayout
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.PrintStream

/** The purchase tests' way in: a signed-up user on MainActivity, the vip tab tapped. */
object Vip {
    fun main(email: String): ActivityScenario<MainActivity> = TestApp.main(email).also { wait { false } }

    /** Runs the main looper until [done] holds (about 10 s at most). */
    fun wait(done: () -> Boolean) {
        TestApp.until(done = done)
    }

    fun MainActivity.tab(index: Int) {
        findViewById<TabLayout>(R.id.homeTabLayout).getTabAt(index)!!.view.performClick()
        TestApp.idle()
    }

    /** The fragment on top of the main nav host (HomeFragment, or a screen reached from it). */
    fun MainActivity.top(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.mainNavHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    fun MainActivity.privilege() = supportFragmentManager.fragments.first { it is PrivilegeFragment } as PrivilegeFragment

    fun MainActivity.click(id: Int) = privilege().requireView().findViewById<View>(id).performClick()

    /** The privilege screen's status label (plan and expiry). */
    fun MainActivity.status() = privilege().requireView().findViewById<android.widget.TextView>(R.id.privilegeUserStatueLabel).text.toString()

    fun MainActivity.texts() = TestApp.texts(this)

    fun MainActivity.nav() = (supportFragmentManager.findFragmentById(R.id.mainNavHost) as NavHostFragment).navController

    /** The toast [action] leads to. */
    fun toastOf(action: () -> Unit): String? {
        val shown = ShadowToast.shownToastCount()
        action()
        wait { ShadowToast.shownToastCount() > shown }
        return toast()
    }

    /** A view of the screen on top of the nav host. */
    fun <T : View> MainActivity.screen(id: Int): T = top()!!.requireView().findViewById<T>(id)!!

    /** Activates a card code on the card screen, opened from the vip tab's "card activate"; gives the toast. */
    fun MainActivity.activate(code: String): String? {
        if (top() !is ActiveCardFragment) { click(R.id.cardActiveButton); TestApp.idle() }
        screen<EditText>(R.id.cardInputField).setText(code)
        return toastOf { screen<View>(R.id.activeCardConfirmButton).performClick() }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** What the stand-in server logs (its record of the calls), from [listen] on. */
    val server = StringBuffer()

    fun listen() {
        System.setOut(object : PrintStream(System.out, true) {
            override fun println(x: Any?) = println(x.toString())
            override fun println(x: String?) { server.append(x).append('\n'); super.println(x) }
        })
    }
}
