package com.mirorix.malus.browser

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The WebView the layouts inflate.
 */
class AppCompatWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr)
