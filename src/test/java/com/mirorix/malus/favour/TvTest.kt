/*
 * Opens the TV guide and TvFragment by adding them straight into running activities, then checks
 * what they do. The first block adds GuideFragment over the entrance activity and reads the
 * entrance nav host's controller to see where its signup button navigates. The second adds
 * TvFragment over Start.main's signed-in MainActivity and checks its page, the favourites button,
 * its WebViewClient's URL rule and the bridge. A browser registered for https VIEW intents gives
 * the outside links somewhere to resolve.
 */
package com.mirorix.malus.favour

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.webkit.WebView
import androidx.navigation.fragment.NavHostFragment
import com.mirorix.malus.AppTest
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.auth.AuthMode
import com.mirorix.malus.browser.BrowserActivity
import com.mirorix.malus.browser.JsBridge
import com.mirorix.malus.browser.webRequest
import com.mirorix.malus.helper.Start
import com.mirorix.malus.tv.guide.GuideFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** O3: the TV guide and the TV-series page, screens of other versions, opened directly. */
@RunWith(RobolectricTestRunner::class)
class TvTest : AppTest() {
    @Test
    fun tvGuideAndTvPageWorkWhenOpened() {
        // the TV guide over a logged-out start's entrance screen: its buttons go to the auth screen
        TestApp.start().use { scenario ->
            TestApp.idle(3000)
            scenario.onActivity {
                val activity = it as androidx.fragment.app.FragmentActivity
                // The controller belongs to entranceNavHost. The guide is added to
                // android.R.id.content, outside that host, but its click still moves this
                // controller.
                val nav = (activity.supportFragmentManager.findFragmentById(R.id.entranceNavHost) as NavHostFragment).navController
                val guide = GuideFragment()
                // commitNow makes the fragment's view exist before requireView and findViewById
                // below.
                activity.supportFragmentManager.beginTransaction().add(android.R.id.content, guide).commitNow()
                guide.requireView().findViewById<View>(R.id.guideSignupButton).performClick()
                assertEquals(R.id.authFragment, nav.currentDestination!!.id)
                // The auth destination gets its mode as the serializable argument "mode", here
                // AuthMode.SIGNUP.
                assertEquals(AuthMode.SIGNUP, nav.currentBackStackEntry!!.arguments!!.getSerializable("mode"))
            }
        }
        // the TV page over a signed-up user's main screen
        Start.main("tv@example.com").use { main ->
            val browser = ComponentName("com.example.browser", "com.example.browser.Main")
            shadowOf(Start.app.packageManager).addActivityIfNotPresent(browser)
            shadowOf(Start.app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("https")
            })
            val tv = TvFragment()
            main.onActivity { it.supportFragmentManager.beginTransaction().add(android.R.id.content, tv).commitNow() }
            val web = shadowOf(tv.requireView().findViewById<WebView>(R.id.tvWebView))
            // The page loaded into tvWebView is the site's home URL.
            assertEquals("https://zhuiju.im/", web.lastLoadedUrl)
            assertTrue(TestApp.texts(tv.requireActivity()).contains(Start.app.getString(R.string.tv_title)))
            // favourites open in the in-app browser
            tv.requireView().findViewById<View>(R.id.tvFavourButton).performClick()
            // The favourites button opens the site's collection list in a BrowserActivity through
            // its "url" extra.
            assertEquals("https://zhuiju.im/list-collect", Start.started { it.component?.className == BrowserActivity::class.java.name }.getStringExtra("url"))
            // the site's own links stay, others open outside
            @Suppress("DEPRECATION")
            assertFalse(web.webViewClient.shouldOverrideUrlLoading(null, "https://m.zhuiju.im/show/1"))
            @Suppress("DEPRECATION")
            assertTrue(web.webViewClient.shouldOverrideUrlLoading(null, "https://video.example/play"))
            assertEquals("https://video.example/play", Start.started { it.action == Intent.ACTION_VIEW }.dataString)
            // a frame stays only from the site's origin: the bridge is in every frame
            val view = tv.requireView().findViewById<WebView>(R.id.tvWebView)
            // In the request overload, sub-frames follow the same rule: the site's origin loads
            // and another host's frame is blocked.
            assertFalse(web.webViewClient.shouldOverrideUrlLoading(view, webRequest("https://zhuiju.im/player", false)))
            assertTrue(web.webViewClient.shouldOverrideUrlLoading(view, webRequest("https://ads.example/frame", false)))
            // the bridge: openWebView answered, getInfo left unanswered on this screen
            val bridge = web.getJavascriptInterface("MalusApp") as JsBridge
            // Both calls run on one joined thread. openWebView starts a BrowserActivity, while
            // getInfo leaves lastEvaluatedJavascript null on this screen.
            thread { bridge.openWebView("https://zhuiju.im/show/2"); bridge.getInfo("onInfo") }.join()
            // Idling lets anything the calls posted to the main looper run before the started
            // intent and the evaluated script are checked.
            TestApp.idle()
            assertEquals("https://zhuiju.im/show/2", Start.started { it.component?.className == BrowserActivity::class.java.name }.getStringExtra("url"))
            assertNull(web.lastEvaluatedJavascript)
        }
    }
}
