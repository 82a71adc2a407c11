/*
 * Walks one BrowserActivity session, opened for a signed-up user, through its loaded URL, toolbar
 * menu, back handling and every bridge call the page can make. It is one test because later steps
 * reuse the same activity, bridge and main screen. Start.main supplies the signed-in MainActivity
 * whose UserViewModel the last step checks. Each bridge call runs on its own joined thread, and
 * answers are read from the WebView shadow's last evaluated script or from started intents drained
 * by lastStarted.
 */
package com.mirorix.malus.browser

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import app.context.AppPaths
import app.settings.AppSettings
import app.viewmodel.UserViewModel
import com.mirorix.malus.AppTest
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.helper.Start
import com.mirorix.malus.plugin.authorization.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/** O2: the in-app browser, from a signed-up user's MainActivity, as TvFragment opens it. */
@RunWith(RobolectricTestRunner::class)
class BrowserTest : AppTest() {
    /**
     * nextStartedActivity removes and returns the oldest started intent, or null when none is
     * left. The loop keeps the last one it saw: a queue of [a, b] returns b and is left empty, and
     * an empty queue returns null. Calling it before an action clears older intents, so the next
     * call sees only what that action started.
     */
    private fun lastStarted(): Intent? {
        var last: Intent? = null
        while (true) last = shadowOf(Start.app).nextStartedActivity ?: return last
    }

    @Test
    fun browserLoadsWithAuthQueryAndAnswersTheBridge() {
        Start.main("browser2@example.com").use { main ->
            val token = UserSession.instance.requireUser().token
            val app = Start.app
            ActivityScenario.launch<BrowserActivity>(BrowserActivity.createIntent(app, "https://app.example/help")).use { scenario ->
                TestApp.idle()
                scenario.onActivity { activity ->
                    val web = activity.findViewById<WebView>(R.id.browserWebView)
                    val shadow = shadowOf(web)
                    // the URL with the auth query
                    val loaded = Uri.parse(shadow.lastLoadedUrl)
                    assertEquals("/help", loaded.path)
                    assertEquals(token, loaded.getQueryParameter("token"))
                    assertEquals(AppSettings.uuid, loaded.getQueryParameter("uuid"))
                    assertEquals("android", loaded.getQueryParameter("app"))
                    assertEquals("play", loaded.getQueryParameter("ch"))
                    // menu: refresh, open outside (a browser is installed)
                    val browser = ComponentName("com.example.browser", "com.example.browser.Main")
                    // With a registered activity that handles https VIEW intents, the open-outside
                    // action has somewhere to go.
                    shadowOf(app.packageManager).addActivityIfNotPresent(browser)
                    shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                        addCategory(Intent.CATEGORY_DEFAULT)
                        addDataScheme("https")
                    })
                    val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
                    // Clears intents started earlier, so the check below sees only the one from
                    // browserOpen.
                    lastStarted()
                    toolbar.menu.performIdentifierAction(R.id.browserRefresh, 0)
                    assertEquals(1, shadow.reloadInvocations)
                    toolbar.menu.performIdentifierAction(R.id.browserOpen, 0)
                    // The outside browser is given the loaded URL, auth query included.
                    assertEquals(loaded, lastStarted()!!.data)
                    // back walks the page's history, then leaves (the shadow keeps no history of
                    // its own: the entries the pages would make are pushed here)
                    shadow.pushEntryToHistory(loaded.toString())
                    shadow.pushEntryToHistory("https://app.example/help/faq")
                    // With two history entries, the first back calls goBack. The count stays at 1
                    // after the second back, which instead finishes the activity.
                    activity.onBackPressed()
                    assertEquals(1, shadow.goBackInvocations)
                    assertFalse(activity.isFinishing)
                    activity.onBackPressed()
                    assertEquals(1, shadow.goBackInvocations)
                    assertTrue(activity.isFinishing)
                }
                // The bridge is taken once, inside onActivity, because the WebView is reached
                // through the activity on the main thread.
                val bridge = scenario.let { var b: JsBridge? = null; it.onActivity { a -> b = shadowOf(a.findViewById<WebView>(R.id.browserWebView)).getJavascriptInterface("MalusApp") as JsBridge }; b!! }
                // the page calls the bridge on the WebView's own thread
                fun page(call: JsBridge.() -> Unit) = thread { bridge.call() }.join()
                // Returns "" when nothing has been evaluated yet, so the startsWith checks in the
                // waits do not fail on null.
                fun evaluated(): String { var js = ""; scenario.onActivity { js = shadowOf(it.findViewById<WebView>(R.id.browserWebView)).lastEvaluatedJavascript ?: "" }; return js }

                page { getInfo("onInfo") }
                Start.until { evaluated().startsWith("onInfo(") }
                // The getInfo answer carries the session token as a JSON field and the settings'
                // uuid.
                assertTrue(evaluated(), evaluated().contains("\"token\":\"$token\"") && evaluated().contains(AppSettings.uuid))

                // getLog: the logs and the current .conf, zipped and uploaded; the page gets the URL
                File(AppPaths.logDir, "core.log").writeText("tunnel log line\n")
                AppPaths.getConfFile(AppSettings.currentApp).writeText("{}")
                page { getLog("onLog") }
                Start.until { evaluated().startsWith("onLog(") }
                // The regex takes the "url" value out of the JSON answer. Reading that URL gives a
                // listing in which exactly two lines are expected.
                val url = Regex("\"url\":\"([^\"]+)\"").find(evaluated())!!.groupValues[1]
                val listed = URL(url).readText().lines()
                assertTrue(listed.toString(), "log.zip" in listed && listed.size == 2) // the zip and the .conf

                // queryAllPackages: installed apps that use the network
                shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                    packageName = "com.example.game"
                    requestedPermissions = arrayOf(Manifest.permission.INTERNET)
                    applicationInfo = ApplicationInfo().apply { packageName = "com.example.game"; nonLocalizedLabel = "Example Game" }
                })
                page { queryAllPackages("onApps") }
                Start.until { evaluated().startsWith("onApps(") }
                assertTrue(evaluated(), evaluated().contains("{\"name\":\"Example Game\",\"package\":\"com.example.game\"}"))

                // Clears intents started earlier, so the next read sees only the share intent.
                lastStarted()
                page { shareText("Try Malus") }
                assertEquals("Try Malus", lastStarted()!!.getStringExtra(Intent.EXTRA_TEXT))

                // shareImage: downloaded from the server, offered through the file provider
                page { shareImage("https://${AppSettings.staringEnvironment}/img/poster.png", "") }
                val shared = lastStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                val stream = shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
                assertEquals("content://com.mirorix.malus.fileProvider/share/poster.png", stream.toString())
                assertTrue(File(AppPaths.shareDir, "poster.png").length() > 0)

                // An app.example link opens a new BrowserActivity with the URL in its "url" extra.
                page { openWebView("https://app.example/rank") }
                val opened = lastStarted()!!
                assertEquals(BrowserActivity::class.java.name, opened.component!!.className)
                assertEquals("https://app.example/rank", opened.getStringExtra("url"))

                // parseAdInfo: the engine (its stand-in) in route-list mode
                val libDir = File(app.filesDir, "lib").apply { mkdirs() }
                File("stubs/engine/wormhole.py").copyTo(File(libDir, "libwormhole.so"), true).setExecutable(true)
                app.applicationInfo.nativeLibraryDir = libDir.path
                val info = """{"servers":[{"name":"hk","title":"Hong Kong","host":"h"}]}"""
                page { parseAdInfo(1, info, "ad-token", "onRoutes") }
                Start.until { evaluated().startsWith("onRoutes(") }
                // The route appears as escaped JSON inside the answer. The Kotlin literal here
                // reads as the text route\":{\"name\":\"hk\" in the evaluated script.
                assertTrue(evaluated(), evaluated().contains("\"route\\\":{\\\"name\\\":\\\"hk\\\""))

                // showAd: the stand-in has no ad, so no reward reaches the page
                page { showAd() }
                Start.until { ShadowToast.getTextOfLatestToast() != null }
                // The ad-not-ready toast shows, and no adRewardEarned call reaches the page.
                assertEquals(app.getString(R.string.ad_not_ready), ShadowToast.getTextOfLatestToast())
                assertFalse(evaluated().contains("adRewardEarned"))

                // updateUser: MainActivity fetches the config again and takes the server's user
                var vm: UserViewModel? = null
                main.onActivity { vm = ViewModelProvider(it)[UserViewModel::class.java] }
                // The name is set to "stale" first, so updateUser's reload is visible. The
                // server's name for the user, "browser2", must come back.
                vm!!.setUser(vm!!.user.value!!.copy(displayName = "stale"))
                TestApp.idle()
                page { updateUser() }
                Start.until { vm!!.user.value?.displayName == "browser2" }
            }
        }
    }
}
