package app.network

import android.net.Uri
import app.context.AppContext
import app.settings.AppSettings
import com.mirorix.malus.plugin.authorization.UserSession

fun Uri.buildAuthUri(): Uri {
    val uriBuilder: Uri.Builder = buildUpon()
    uriBuilder.appendQueryParameter("uuid", AppSettings.getUuid())
    uriBuilder.appendQueryParameter("app", "android")
    val version = AppContext.getApp()
        .packageManager
        .getPackageInfo(AppContext.getApp().packageName, 0)
        .versionName
    // versionName can be null, so "0.0.0" is sent instead.
    uriBuilder.appendQueryParameter("version", version ?: "0.0.0")
    // The channel parameter is left out when the channel is empty.
    if (AppConfig.getChannel().isNotEmpty())
        uriBuilder.appendQueryParameter("ch", AppConfig.getChannel())
    // The token is added only for a logged-in session.
    if (UserSession.getInstance().isLoggedIn()) {
        uriBuilder.appendQueryParameter("token", UserSession.getInstance().requireUser().getToken())
    }
    return uriBuilder.build()
}
