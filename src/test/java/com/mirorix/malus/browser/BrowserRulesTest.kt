package com.mirorix.malus.browser

import android.Manifest
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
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

/** The bridge's branches: openWebView's deep links and credits page, queryAllPackages' filter. */
@RunWith(RobolectricTestRunner::class)
class BrowserRulesTest : AppTest() {
    @Test
    fun openWebViewBranchesAndPackageFilter() {
        Start.main("bridge@example.com").use {
            val app = Start.app
            ActivityScenario.launch<BrowserActivity>(BrowserActivity.createIntent(app, "https://app.example/help")).use { scenario ->
                TestApp.idle()
                lateinit var web: WebView
                scenario.onActivity { web = it.findViewById<WebView>(R.id.browserWebView)!! }
                val bridge = shadowOf(web).getJavascriptInterface("MalusApp") as JsBridge
                fun page(call: JsBridge.() -> Unit) = thread { bridge.call() }.join()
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
                Start.until { shadowOf(web).lastEvaluatedJavascript?.startsWith("onApps(") == true }
                val apps = shadowOf(web).lastEvaluatedJavascript
                assertTrue(apps, apps.contains("com.example.online"))
                assertFalse(apps, apps.contains("com.example.offline") || apps.contains("\"com.mirorix.malus\""))

                // the vendor's credits link opens its page in a new browser
                page { openWebView("https://vendor-app.example/credit") }
                assertEquals("https://vendor.example/app/credits", Start.started { it.component?.className == BrowserActivity::class.java.name }.getStringExtra("url"))
                assertFalse(isFinishing())
                // another link of the vendor's app is handed over as a view intent and the browser closes
                page { openWebView("https://vendor-app.example/plans") }
                assertEquals("https://vendor-app.example/plans", Start.started { it.action == Intent.ACTION_VIEW }.dataString)
                assertTrue(isFinishing())
            }
        }
    }
}
