/*
 * Appends client identification query parameters to a URI: uuid, platform, the app version name
 * ("0.0.0" when absent), the channel only when it is non-empty, and the token only while a user is
 * signed in.
 */
package app.network

import android.net.Uri
import app.context.AppContext
import app.settings.AppSettings
import com.mirorix.malus.plugin.authorization.UserSession

fun Uri.buildAuthUri(): Uri {
    // buildUpon keeps the existing query, and appendQueryParameter adds rather than replaces, so
    // running this twice duplicates every parameter.
    val uriBuilder: Uri.Builder = buildUpon()
    uriBuilder.appendQueryParameter("uuid", AppSettings.uuid)
    uriBuilder.appendQueryParameter("app", "android")
    val version = AppContext.app
        .packageManager
        .getPackageInfo(AppContext.app.packageName, 0)
        .versionName
    uriBuilder.appendQueryParameter("version", version ?: "0.0.0")
    if (NetworkClient.channel.isNotEmpty())
        uriBuilder.appendQueryParameter("ch", NetworkClient.channel)
    if (UserSession.instance.hasUser) {
        uriBuilder.appendQueryParameter("token", UserSession.instance.requireUser().token)
    }
    return uriBuilder.build()
}

object AuthUriBuilder {
    fun buildAuthUri(uri: Uri): Uri = uri.buildAuthUri()
}
