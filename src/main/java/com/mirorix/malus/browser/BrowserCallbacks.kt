package com.mirorix.malus.browser

/**
 * What a page's "MalusApp" bridge can ask of its host. Results go back to the page by calling the
 * named JavaScript callback; a host that does not offer a call leaves it unanswered.
 */
interface BrowserCallbacks {
    fun getInfo(callback: String) {}
    fun getLog(callback: String) {}
    fun updateUser()
    fun openBrowser(url: String)
    fun queryAllPackages(callback: String) {}
    fun shareText(content: String)
    fun shareImage(url: String, target: String) {}
    fun openWebView(url: String)
    fun parseAdInfo(app: Int, info: String, token: String, callback: String) {}
    fun showAd()
}
