package browser

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens a web page in a custom tab (the user's browser when none supports custom tabs).
 */
class CustomTabsHelper private constructor() {
    fun open(context: Context, uri: Uri) {
        CustomTabsIntent.Builder().build().launchUrl(context, uri)
    }

    companion object {
        val instance by lazy { CustomTabsHelper() }
    }
}
