/*
 * Hosts a WebView that shows one fixed home site, exposes a JavaScript bridge to it and serves as
 * that bridge's BrowserCallbacks target. Main-frame links on the home origin stay in the WebView,
 * other links go to an external app through openBrowser, and subframes from other origins are
 * blocked. The bridge calls back into openBrowser, shareText, updateUser and openWebView, which
 * start intents or send a local broadcast.
 */
package com.mirorix.malus.favour

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mirorix.malus.R
import com.mirorix.malus.browser.AppCompatWebView
import com.mirorix.malus.browser.BrowserActivity
import com.mirorix.malus.browser.BrowserCallbacks
import com.mirorix.malus.browser.JsBridge
import app.context.AppContext
import com.google.android.material.button.MaterialButton

class TvFragment : Fragment(R.layout.fragment_tv), BrowserCallbacks {

    /**
     * Computed once on first use and reused both as the start page and as the origin reference in
     * isHomeOrigin.
     */
    private val homeUrl by lazy { Uri.parse("https://zhuiju.im/").normalizeScheme().toString() }

    /**
     * Only main-frame navigations are routed; a frame stays inside the WebView only from the home
     * origin, since every frame can reach the bridge.
     */
    private inner class TvWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            if (request.isForMainFrame) routeUrl(request.url) else !isHomeOrigin(request.url)

        /**
         * The String overload cannot tell frames apart, so every URL it sees is routed as if it
         * were a main-frame one; a null URL returns false and is left to the WebView.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
            url?.let { routeUrl(Uri.parse(it)) } ?: false
    }

    /**
     * Returns what the WebView expects: false lets it load a home-origin URL itself, and true
     * cancels the load after the URL has been handed to an external app.
     */
    private fun routeUrl(uri: Uri): Boolean {
        if (isHomeOrigin(uri)) return false
        openBrowser(uri.toString())
        return true
    }

    /**
     * Matches on scheme and host, ignoring case, path and port; a subdomain counts, so sub.H
     * matches home host H, but xH does not because the suffix test needs the leading dot, and a
     * URI with no host never matches.
     */
    private fun isHomeOrigin(uri: Uri): Boolean {
        val home = Uri.parse(homeUrl)
        val homeHost = home.host ?: return false
        val host = uri.host ?: return false
        if (!uri.scheme.equals(home.scheme, ignoreCase = true)) return false
        return host.equals(homeHost, ignoreCase = true) ||
            host.endsWith(".$homeHost", ignoreCase = true)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initViews() {
        val rootView = requireView()

        rootView.findViewById<Toolbar>(R.id.backupToolbar).setTitle(R.string.tv_title)

        rootView.findViewById<MaterialButton>(R.id.tvFavourButton).setOnClickListener {
            openWebView("https://zhuiju.im/list-collect")
        }
        // The bridge and client are set before loadUrl, since an object added with
        // addJavascriptInterface is only visible to pages loaded afterwards.
        rootView.findViewById<AppCompatWebView>(R.id.tvWebView).also {
            it.addJavascriptInterface(JsBridge(this), "MalusApp")
        }.also {
            it.webViewClient = TvWebViewClient()
        }.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        rootView.findViewById<AppCompatWebView>(R.id.tvWebView).loadUrl(homeUrl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    override fun openBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
        // If no installed app can handle the URI, the request is dropped without any message.
        if (intent.resolveActivity(AppContext.packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun showAd() {
        // No ads are shown on this screen
    }

    override fun shareText(content: String) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, content)
            type = "text/plain"
        }
        startActivity(sendIntent)
    }

    override fun updateUser() {
        // Only receivers registered with LocalBroadcastManager in this process for the
        // user_refresh action get this.
        val intent = Intent().apply {
            action = "user_refresh"
        }
        LocalBroadcastManager.getInstance(AppContext.app.applicationContext).sendBroadcast(intent)
    }

    override fun openWebView(url: String) {
        startActivity(BrowserActivity.createIntent(requireContext(), url))
    }
}
