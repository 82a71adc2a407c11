package com.mirorix.malus.helper

import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.tabs.TabLayout
import com.mirorix.malus.AppTest
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.helper.campaign.CampaignViewModel
import com.mirorix.malus.helper.launchad.LaunchAdDialogFragment
import com.mirorix.malus.helper.launchad.LaunchAdManager
import com.mirorix.malus.proxy.ui.BannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** O7: the campaign of getConfig on the main screen; the launch ad (no caller in this app) opened directly. */
@RunWith(RobolectricTestRunner::class)
class CampaignTest : AppTest() {
    @Test
    fun bannersFromConfigAndLaunchAdOncePerInterval() {
        Start.serveData {
            File(it, "config.json").run {
                writeText(readText().replace("\"launchAD\"", "\"warnBar\": {\"type\": \"info\", \"content\": \"Tokyo servers are being upgraded.\", \"link\": \"https://app.example/status\", \"canClose\": true}, \"launchAD\""))
            }
        }
        Start.main("campaign@example.com").use { main ->
            fun texts(): List<String> { var t = listOf<String>(); main.onActivity { t = TestApp.texts(it) }; return t }
            // boost tab: the pin banner (the user has an email and a password)
            Start.until { "Tokyo servers are being upgraded." in texts() }
            // my-games tab: the campaign banner, its link opened on tap
            main.onActivity { it.findViewById<TabLayout>(R.id.homeTabLayout).getTabAt(1)!!.view.performClick() }
            TestApp.idle()
            assertTrue(texts().containsAll(listOf("GAME plans now include every route.", "See plans")))
            main.onActivity { it.findViewById<BannerView>(R.id.gameBannerView).performClick() }
            assertEquals("https://app.example/dashboard", Start.started { it.action == Intent.ACTION_VIEW }.dataString)

            // launch ad: only ProxyFragment (not in this app) shows it; here on the home screen
            lateinit var home: Fragment
            lateinit var vm: CampaignViewModel
            main.onActivity {
                home = (it.supportFragmentManager.findFragmentById(R.id.mainNavHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!
                vm = ViewModelProvider(it)[CampaignViewModel::class.java]
            }
            val ad = vm.observeCampaign().value!!.launchAd!!
            assertTrue(LaunchAdManager.get().canShow(ad))
            main.onActivity { LaunchAdManager.get().show(ad, home) }
            fun dialog() = home.childFragmentManager.findFragmentByTag(LaunchAdDialogFragment::class.java.simpleName) as DialogFragment?
            Start.until { dialog()?.view != null }
            // once per interval, counted per ad
            assertFalse(LaunchAdManager.get().canShow(ad))
            assertTrue(LaunchAdManager.get().canShow(ad.copy(id = ad.id + 1)))
            assertTrue(LaunchAdManager.get().canShow(ad.copy(interval = 0)))
            // a tap closes it and opens its link
            dialog()!!.requireView().performClick()
            assertEquals(ad.link, Start.started { it.action == Intent.ACTION_VIEW }.dataString)
            TestApp.idle()
            assertEquals(null, dialog())
            // recreated while showing (rotation), it has lost its image and callback and closes
            main.onActivity { LaunchAdManager.get().show(ad.copy(id = ad.id + 1), home) }
            Start.until { dialog()?.view != null }
            main.recreate()
            TestApp.idle()
            main.onActivity { home = (it.supportFragmentManager.findFragmentById(R.id.mainNavHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment!! }
            assertEquals(null, dialog())

            // the launch ad event: an observer of a destroyed owner gets no later ad
            fun owner() = object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.STARTED } }
            val seen = mutableListOf<String>()
            val gone = owner().also { o -> vm.launchAd.observe(o) { seen += "gone" } }
            gone.lifecycle.currentState = Lifecycle.State.DESTROYED
            vm.launchAd.observe(owner()) { seen += "live" }
            seen.clear()
            vm.updateCampaign(vm.observeCampaign().value!!.copy(launchAd = ad.copy(id = ad.id + 2)))
            assertEquals(listOf("live"), seen)
        }
    }
}
