/*
 * Starts the app as a logged-out user and checks the entrance navigation: the splash shows first,
 * then the guide with its sign-up text after the main looper's clock moves on.
 */
package com.mirorix.malus

import androidx.navigation.fragment.NavHostFragment
import com.mirorix.malus.guide.GuideFragment
import com.mirorix.malus.splash.SplashFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    private fun shown(scenario: androidx.test.core.app.ActivityScenario<android.app.Activity>): Any? {
        var fragment: Any? = null
        scenario.onActivity {
            // The launched activity must be EntranceActivity; the primary navigation fragment is
            // the destination now shown.
            val host = (it as EntranceActivity).supportFragmentManager.findFragmentById(R.id.entranceNavHost) as NavHostFragment
            fragment = host.childFragmentManager.primaryNavigationFragment
        }
        return fragment
    }

    @Test
    fun splashGivesWayToGuideForLoggedOutUser() {
        TestApp.start().use { scenario ->
            TestApp.idle()
            assertTrue(shown(scenario) is SplashFragment)
            // Advancing the looper clock 3000 ms lets delayed posts run, and after this the guide
            // is shown.
            TestApp.idle(3000)
            assertTrue(shown(scenario) is GuideFragment)
            scenario.onActivity { assertTrue(TestApp.texts(it).contains(it.getString(R.string.guide_signup))) }
        }
    }
}
