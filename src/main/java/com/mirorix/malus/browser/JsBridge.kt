package com.mirorix.malus.browser

import android.webkit.JavascriptInterface

/**
 * The object added to a WebView as "MalusApp": each call from the page is handed to the host.
 * The WebView calls these on its own background thread.
 */
class JsBridge(private val callbacks: BrowserCallbacks) {
    @JavascriptInterface
    fun getInfo(callback: String) = callbacks.getInfo(callback)

    @JavascriptInterface
    fun getLog(callback: String) = callbacks.getLog(callback)

    @JavascriptInterface
    fun updateUser() = callbacks.updateUser()

    @JavascriptInterface
    fun openBrowser(url: String) = callbacks.openBrowser(url)

    @JavascriptInterface
    fun queryAllPackages(callback: String) = callbacks.queryAllPackages(callback)

    @JavascriptInterface
    fun shareText(content: String) = callbacks.shareText(content)

    @JavascriptInterface
    fun shareImage(url: String, target: String) = callbacks.shareImage(url, target)

    @JavascriptInterface
    fun openWebView(url: String) = callbacks.openWebView(url)

    @JavascriptInterface
    fun parseAdInfo(app: Int, info: String, token: String, callback: String) =
        callbacks.parseAdInfo(app, info, token, callback)

    @JavascriptInterface
    fun showAd() = callbacks.showAd()
}
