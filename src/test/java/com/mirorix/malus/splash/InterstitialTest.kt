package com.mirorix.malus.splash

import app.settings.AppSettings
import com.mirorix.malus.AppTest
import com.mirorix.malus.MainActivity
import com.mirorix.malus.TestApp
import com.mirorix.malus.helper.Start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** O6: the interstitial after the splash, as getConfig's flag asks; AdMob's stand-in has no ad. */
@RunWith(RobolectricTestRunner::class)
class InterstitialTest : AppTest() {
    @Test
    fun flagFromConfigAndNoAdDoesNotHoldTheSplash() {
        // first start: no flag yet, the splash goes straight on
        assertFalse(AppSettings.displayInterstitialAd)
        Start.main("ads@example.com").use {
            // getConfig: a free user gets ads
            Start.until { AppSettings.displayInterstitialAd }
        }
        // next start: the splash asks for the interstitial; none loaded, so it goes on at once
        TestApp.start().use {
            TestApp.idle(3100)
            assertEquals(MainActivity::class.java.name, shadowOf(Start.app).nextStartedActivity.component!!.className)
        }
    }
}
