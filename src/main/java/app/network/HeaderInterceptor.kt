/*
 * Adds identification headers to each outgoing OkHttp request before it proceeds down the chain.
 * The token is added only while a user is signed in, and the channel only when it is non-empty.
 * The uuid, app flavour, version, device id and language are always added. Header names come from
 * NetworkClient.headerId once, when the companion is initialized, so later changes to that value
 * do not rename them.
 */
package app.network

import app.context.AppContext
import app.settings.AppSettings
import com.mirorix.malus.plugin.authorization.UserSession
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val builder: Request.Builder = request.newBuilder()

        if (UserSession.instance.hasUser) {
            val token: String = UserSession.instance.requireUser().token
            // addHeader appends rather than replaces, so a token header already present on the
            // request would be sent twice.
            builder.addHeader(TOKEN_HEADER, token)
        }

        if (NetworkClient.channel.isNotEmpty()) {
            builder.addHeader(CH_HEADER, NetworkClient.channel)
        }
        builder.addHeader(UUID_HEADER, AppSettings.uuid)
        val pkg = AppContext.app.packageName
        // Any package name containing "tv" anywhere, not only as a suffix, is reported as
        // android-tv.
        builder.addHeader(APP_HEADER, if (pkg.contains("tv")) "android-tv" else "android")
        builder.addHeader(
            VERSION_HEADER,
            AppContext.app
                .packageManager
                .getPackageInfo(AppContext.app.packageName, 0)
                .versionName ?: "0.0.0"
        )
        builder.addHeader(DEVICE_HEADER, AppSettings.deviceId)
        val lang = AppSettings.language
        // Only "ENGLISH" yields en; "CHINESE", unknown values and anything else yield zh.
        val hl = when (lang) {
            "CHINESE" -> "zh"
            "ENGLISH" -> "en"
            else -> "zh"
        }
        builder.addHeader(LANG_HEADER, hl)
        return chain.proceed(builder.build())
    }

    companion object {
        private val TOKEN_HEADER = "X-" + NetworkClient.headerId + "-Token"
        private val UUID_HEADER = "X-" + NetworkClient.headerId + "-UUID"
        private val APP_HEADER = "X-" + NetworkClient.headerId + "-App"
        private val VERSION_HEADER = "X-" + NetworkClient.headerId + "-Version"
        private val CH_HEADER = "X-" + NetworkClient.headerId + "-Ch"
        private val DEVICE_HEADER = "X-" + NetworkClient.headerId + "-Device"
        private val LANG_HEADER = "X-" + NetworkClient.headerId + "-LANG"
    }
}
