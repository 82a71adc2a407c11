/*
 * Exercises the decision branches of BrowserActivity's page bridge and web clients. These are
 * queryAllPackages' filter, openWebView's handling of vendor links, the WebViewClient's per-host
 * loading rule and the file chooser callback. webRequest builds the WebResourceRequest that the
 * client receives; only the URL and the main-frame flag vary. Bridge methods run on a separate
 * thread that is joined at once, and their JavaScript answers are read back from the shadow
 * WebView's last evaluated script.
 */
package com.mirorix.malus.browser

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import com.mirorix.malus.AppTest
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.helper.Start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** A WebView's request for [url], of the main frame or of a frame in it. */
fun webRequest(url: String, mainFrame: Boolean) = object : WebResourceRequest {
    // The string is parsed again on each call; an unparsable URL still yields a Uri rather than an
    // exception.
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = mainFrame
    // These values are fixed, so the client under test always sees a non-redirected GET with a
    // gesture and no headers.
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/** The bridge's branches: openWebView's deep links and credits page, queryAllPackages' filter. */
@RunWith(RobolectricTestRunner::class)
class BrowserRulesTest : AppTest() {
    @Test
    fun openWebViewBranchesAndPackageFilter() {
        // Start.main gives a signed-in MainActivity for this address; use closes it after the
        // browser scenario ends.
        Start.main("bridge@example.com").use {
            val app = Start.app
            ActivityScenario.launch<BrowserActivity>(BrowserActivity.createIntent(app, "https://app.example/help")).use { scenario ->
                TestApp.idle()
                lateinit var web: WebView
                scenario.onActivity { web = it.findViewById<WebView>(R.id.browserWebView)!! }
                // The bridge is the object registered on the WebView under the name "MalusApp",
                // cast back to JsBridge.
                val bridge = shadowOf(web).getJavascriptInterface("MalusApp") as JsBridge
                // join blocks until the bridge method returns; work it posts to the main looper
                // runs later, so the checks below wait with Start.until.
                fun page(call: JsBridge.() -> Unit) = thread { bridge.call() }.join()
                // Activity state is read inside onActivity so that it happens on the main thread
                // with the current instance.
                fun isFinishing(): Boolean { var f = false; scenario.onActivity { f = it.isFinishing }; return f }

                // queryAllPackages lists apps using the network, not this app, not offline apps
                fun install(name: String, vararg permissions: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                    packageName = name
                    requestedPermissions = arrayOf(*permissions)
                    applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = name }
                })
                install("com.example.online", Manifest.permission.INTERNET)
                install("com.example.offline", Manifest.permission.VIBRATE)
                page { queryAllPackages("onApps") }
                // The answer is a call to the callback name passed in, here "onApps(".
                Start.until { shadowOf(web).lastEvaluatedJavascript?.startsWith("onApps(") == true }
                val apps = shadowOf(web).lastEvaluatedJavascript
                assertTrue(apps, apps.contains("com.example.online"))
                // The quoted package name matches only this app's exact name, not longer names
                // that start with it. The script is passed as the message so a failure shows what
                // was sent.
                assertFalse(apps, apps.contains("com.example.offline") || apps.contains("\"com.mirorix.malus\""))

                // the vendor's credits link opens its page in a new browser
                page { openWebView("https://vendor-app.example/credit") }
                assertEquals("https://vendor.example/app/credits", Start.started { it.component?.className == BrowserActivity::class.java.name }.getStringExtra("url"))
                assertFalse(isFinishing())
                // another link of the vendor's app is handed over as a view intent and the browser closes
                page { openWebView("https://vendor-app.example/plans") }
                assertEquals("https://vendor-app.example/plans", Start.started { it.action == Intent.ACTION_VIEW }.dataString)
                assertTrue(isFinishing())

                // the bridge stays with the page's origin: another host's page or frame is not loaded here
                val client = shadowOf(web).webViewClient
                // false means the WebView loads the URL itself; true means it is kept from this
                // WebView. Only app.example, the help page's host, gets false, whether for the
                // main frame or a sub-frame.
                assertFalse(client.shouldOverrideUrlLoading(web, webRequest("https://app.example/help/faq", true)))
                assertTrue(client.shouldOverrideUrlLoading(web, webRequest("https://other.example/", true)))
                assertTrue(client.shouldOverrideUrlLoading(web, webRequest("https://other.example/frame", false)))

                // the file chooser is always answered: cancelled, several files, no chooser
                val answers = mutableListOf<List<Uri>?>()
                // The same intent object is both the chooser's intent and the key for
                // receiveResult, so each result is matched to the request it answers.
                val pick = Intent(Intent.ACTION_GET_CONTENT)
                // Each callback appends its list, or null, to answers, so the order of entries
                // records the order of answers.
                fun choose(intent: Intent?) = shadowOf(web).webChromeClient!!.onShowFileChooser(web, { answers += it?.toList() }, object : WebChromeClient.FileChooserParams() {
                    override fun getMode() = MODE_OPEN_MULTIPLE
                    override fun getAcceptTypes() = arrayOf("*/*")
                    override fun isCaptureEnabled() = false
                    override fun getTitle(): CharSequence? = null
                    override fun getFilenameHint(): String? = null
                    override fun createIntent() = intent
                })
                val files = listOf(Uri.parse("content://files/1"), Uri.parse("content://files/2"))
                // Two items in ClipData stand for a multiple selection; the answer must list both
                // in order.
                val picked = Intent().apply { clipData = ClipData.newRawUri("", files[0]).apply { addItem(ClipData.Item(files[1])) } }
                choose(pick)
                scenario.onActivity { shadowOf(it).receiveResult(pick, Activity.RESULT_CANCELED, null) }
                choose(pick)
                scenario.onActivity { shadowOf(it).receiveResult(pick, Activity.RESULT_OK, picked) }
                // createIntent returns null here, and the callback is answered with null without
                // waiting for any result.
                choose(null)
                // There are three answers: cancel gives null, the pick gives both files, and no
                // intent gives null.
                assertEquals(listOf(null, files, null), answers)
            }
        }
    }
}
