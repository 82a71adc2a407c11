/*
 * Shows one web page in a WebView and lets that page call into this activity through a JavaScript
 * bridge object. The start URL comes from the intent extra and is passed through AuthUriBuilder;
 * the result is both the page loaded and the origin that in-page navigation is held to. Bridge
 * methods that answer the page take a JavaScript callback name and call it with a JSON object via
 * evaluateJavascript, inside lifecycleScope so the call runs on the main thread. File choosing
 * spans onShowFileChooser and onActivityResult, which pass the pending page callback between them
 * through one field.
 */
package com.mirorix.malus.browser

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.mirorix.malus.R
import app.ui.binding.ActivityBrowserBinding
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.plugin.misc.SupportFileManager

import app.ads.AdManager
import app.context.AppContext
import app.network.AuthUriBuilder
import app.network.Result
import app.settings.AppSettings
import share.ShareHelper
import app.tunnel.WormholeLauncher
import viewbinding.viewBinding

import kotlin.math.ln

import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

import timber.log.Timber

class BrowserActivity : AppCompatActivity(), BrowserCallbacks {

    companion object {
        private const val FILE_CHOOSER_REQUEST_CODE = 35
        /**
         * The extra key must match the one the url property reads; an intent built without it
         * makes that property throw on first use, which is the loadUrl call in setupWebView.
         */
        fun createIntent(context: Context, url: String): Intent {
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra("url", url)
            return intent
        }
    }

    private val binding by viewBinding(ActivityBrowserBinding::inflate)
    /**
     * Holds the page's pending file-chooser callback from onShowFileChooser until onActivityResult
     * answers and clears it.
     */
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Computed once, on first access, from the intent extra; the same value is loaded, used as the
     * allowed origin in shouldOverrideUrlLoading and opened externally by the menu.
     */
    private val url by lazy {
        val initialUrl = intent.getStringExtra("url")!!
        AuthUriBuilder.buildAuthUri(Uri.parse(initialUrl)).toString()
    }

    // Maps page progress up to 80 onto a logarithmic curve so the bar moves early.
    private fun scaleProgress(progress: Int): Int {
        // Worked values: 10 gives 80 × ln 10 / 4.4 = 41.9, shown as 41; 80 gives 79; 81 and above
        // pass through unchanged, so the bar keeps rising to 100.
        return if (progress in 0..<81) {
            (80 * (ln(progress.toDouble()) / 4.4)).toInt()
        } else {
            progress
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Insets go to the decor view, so the whole window content is padded clear of the system
        // bars.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView, ::applyWindowInsets)
        setContentView(binding.root)
        setupWebView()
    }

    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val sysInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(sysInsets.left, sysInsets.top, sysInsets.right, sysInsets.bottom)
        // Returning CONSUMED stops the same insets from also reaching child views, which would pad
        // them a second time.
        return WindowInsetsCompat.CONSUMED
    }

    private fun setupWebView() {
        val backupToolbar = binding.toolbar.toolbar
        backupToolbar.setTitle(R.string.browser_loading)
        backupToolbar.setNavigationIcon(R.drawable.toolbar_back_arraw)
        backupToolbar.setNavigationOnClickListener(::finishActivity)
        backupToolbar.inflateMenu(R.menu.browser_menu)
        backupToolbar.setOnMenuItemClickListener { onMenuItemClick(it) }

        // Allow inspecting the page when debugging is enabled.
        WebView.setWebContentsDebuggingEnabled(AppContext.isDebuggable)

        // Page scripts reach the BrowserCallbacks methods below through this bridge under the
        // given name.
        binding.browserWebView.addJavascriptInterface(JsBridge(this), "MalusApp")
        binding.browserWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.browserProgressBar.hide()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.browserProgressBar.show()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView, request: WebResourceRequest
            ): Boolean {
                // The bridge stays with the opened page's origin: a link elsewhere opens outside,
                // a frame from elsewhere is not loaded.
                val page = Uri.parse(url)
                // Scheme and host are both compared, so https on the same host is allowed but http
                // on that host, or any other host, is not loaded here.
                if (request.url.scheme != page.scheme || request.url.host != page.host) {
                    if (request.isForMainFrame) openBrowser(request.url.toString())
                    return true
                }
                return false
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return false
            }
        }
        binding.browserWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On Android N and later the bar animates to the new value.
                    binding.browserProgressBar.setProgress(scaleProgress(newProgress), true)
                } else {
                    binding.browserProgressBar.setProgress(scaleProgress(newProgress))
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                backupToolbar.setTitle(title)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Stored first so onActivityResult can answer the page after the chooser returns.
                fileChooserCallback = filePathCallback
                val intent = fileChooserParams?.createIntent()
                if (intent != null) {
                    startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE)
                } else {
                    // With no intent to launch, the page is answered at once with null.
                    filePathCallback?.onReceiveValue(null)
                }
                // Returning true tells WebView the chooser is handled here and the callback will
                // be answered.
                return true
            }
        }
        val webSettings: WebSettings = binding.browserWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        binding.browserWebView.loadUrl(url)
    }

    private fun finishActivity(view: View) {
        finish()
    }

    private fun onMenuItemClick(item: MenuItem) = when (item.itemId) {
        R.id.browserRefresh -> {
            binding.browserWebView.reload()
            true
        }

        R.id.browserOpen -> {
            openBrowser(url)
            true
        }

        else -> false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // The page is answered every time (null when cancelled), or it opens no chooser again.
            val clip = data?.clipData
            val dataUri = data?.data
            // Multiple selection arrives in clipData, so three picked files give an array of three
            // URIs; a single pick arrives in data and gives a one-element array.
            val uris = if (clip != null) Array(clip.itemCount) { clip.getItemAt(it).uri } else dataUri?.let { arrayOf(it) }
            fileChooserCallback?.onReceiveValue(if (resultCode == RESULT_OK) uris else null)
            fileChooserCallback = null
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Back walks the page history first and leaves the activity only when there is none.
        if (binding.browserWebView.canGoBack()) binding.browserWebView.goBack()
        else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is detached from the layout before destroy, then the activity itself is torn
        // down.
        binding.rootLayout.removeView(binding.browserWebView)
        binding.browserWebView.destroy()
        super.onDestroy()
    }

    override fun getInfo(callback: String) {
        // The page receives one argument shaped as {"data": {mode, token, device, uuid, version}}.
        val data = buildJsonObject {
            putJsonObject("data") {
                put("mode", AppSettings.currentApp)
                put("token", UserSession.instance.requireUser().token)
                put("device", Build.MODEL)
                put("uuid", AppSettings.uuid)
                put("version", "6.1.4")
            }
        }
        lifecycleScope.launch {
            binding.browserWebView.evaluateJavascript("$callback($data)", null)
        }
    }

    override fun getLog(callback: String) {
        lifecycleScope.launch {
            // With no support files the page gets an empty url rather than an error.
            if (SupportFileManager.hasSupportFiles()) {
                val result = SupportFileManager.uploadSupportFile()
                // Only a Success whose body code is 0 counts as an upload; its data field is the
                // link handed to the page.
                if (result is Result.Success && result.value.code == 0) {
                    val url = result.value.data!!
                    val data = buildJsonObject {
                        putJsonObject("data") {
                            put("url", url)
                        }
                    }
                    binding.browserWebView.evaluateJavascript("$callback($data)", null)
                } else if (result is Result.Success) {
                    val ex = result.value.toException()
                    if (ex != null) {
                        Timber.d(ex)
                        val data = buildJsonObject {
                            put("error", ex.message)
                        }
                        binding.browserWebView.evaluateJavascript("$callback(null, $data)", null)
                    }
                } else if (result is Result.Failure) {
                    Timber.d(result.exception)
                    val data = buildJsonObject {
                        put("error", getString(R.string.browser_feedback_failed))
                    }
                    binding.browserWebView.evaluateJavascript("$callback(null, $data)", null)
                }
            } else {
                val data = buildJsonObject {
                    putJsonObject("data") {
                        put("url", "")
                    }
                }
                binding.browserWebView.evaluateJavascript("$callback($data)", null)
            }
        }
    }

    override fun updateUser() {
        // A local broadcast reaches only receivers registered in this app's process for the
        // user_refresh action.
        val helper = LocalBroadcastManager.getInstance(AppContext.app.applicationContext)
        helper.sendBroadcast(Intent().apply {
            action = "user_refresh"
        })
    }

    override fun openBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply { setData(Uri.parse(url)) }
        // When no installed activity can view the URL nothing starts and the page is not told.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun queryAllPackages(callback: String) {
        // GET_PERMISSIONS fills in the requested permissions of each package.
        val flags: Int = PackageManager.GET_PERMISSIONS

        // Installed apps.
        val installedPackages = packageManager.getInstalledPackages(flags)
        val apps = installedPackages
            .filter {
                // Skip this app itself.
                it.packageName != AppContext.app.packageName
            }
            .filter { it.packageName == "android" || ((it.requestedPermissions?.contains(
                "android.permission.INTERNET"
            )) == true)
            }
            // Map the apps to JSON objects
            .map {
                buildJsonObject {
                    // When applicationInfo is null the name becomes the text null, because
                    // toString is called on the null result.
                    put("name", it.applicationInfo?.loadLabel(packageManager).toString())
                    put("package", it.packageName)
                }
            }

        // Encode the JSON array
        val json = AppContext.json
        // The list is sent as a JSON array of {"name", "package"} objects.
        val data = json.encodeToString(ListSerializer(JsonObject.serializer()), apps)
        lifecycleScope.launch {
            binding.browserWebView.evaluateJavascript("$callback($data)", null)
        }
    }

    override fun shareText(content: String) {
        val sendIntent: Intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, content)
            type = "text/plain"
        }
        startActivity(sendIntent)
    }

    override fun shareImage(url: String, target: String) {
        ShareHelper.shareImage(this, url, target)
    }

    override fun openWebView(url: String) {
        val uri = Uri.parse(url)
        // The credit path is tested first because the next branch matches the same host and would
        // otherwise take it.
        if (uri.host == "vendor-app.example" && uri.path == "/credit") {
            startActivity(createIntent(this, "https://vendor.example/app/credits"))
        } else if (uri.host == "malus" || uri.host == "vendor-app.example") {
            // These hosts are opened through an ACTION_VIEW intent and this browser closes; any
            // other URL opens a new browser screen on top of this one.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            finish()
        } else {
            startActivity(createIntent(this, url))
        }
    }

    override fun parseAdInfo(app: Int, info: String, token: String, callback: String) {
        lifecycleScope.launch {
            // Each link returned by the launcher becomes one string in the data array given to the
            // page.
            val urls = WormholeLauncher.launch(token, app, info)
            val data = buildJsonObject {
                putJsonArray("data") {
                    for (link in urls) {
                        add(link)
                    }
                }
            }
            binding.browserWebView.evaluateJavascript("$callback($data)", null)
        }
    }

    private fun rewardedAdPlayed(played: Boolean) {
        if (!played) {
            Toast.makeText(this, R.string.ad_display_failed, Toast.LENGTH_SHORT).show()
        } else {
            // Tell the page that the reward was earned.
            binding.browserWebView.evaluateJavascript("MalusDispatch.adRewardEarned()") {
            }
        }
    }

    override fun showAd() {
        lifecycleScope.launch {
            // showRewarded returning false means no ad was shown, so the user sees a not-ready
            // message and rewardedAdPlayed is not expected to run.
            if (!AdManager.getInstance().showRewarded(
                    this@BrowserActivity, ::rewardedAdPlayed
                )
            ) {
                Toast.makeText(
                    this@BrowserActivity, R.string.ad_not_ready, Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
