package app.network

import aj.b0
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

        // The token header is sent only for a logged-in session.
        if (UserSession.getInstance().isLoggedIn()) {
            val token: String = UserSession.getInstance().requireUser().getToken()
            builder.a(TOKEN_HEADER, token)
        }

        // The channel header is omitted when the channel is empty.
        if (AppConfig.getChannel().isNotEmpty()) {
            builder.a(CH_HEADER, AppConfig.getChannel())
        }
        builder.a(UUID_HEADER, AppSettings.getUuid())
        val pkg = AppContext.getApp().packageName
        builder.a(APP_HEADER, if (pkg.b0("tv")) "android-tv" else "android")
        // A null versionName falls back to "0.0.0", matching the auth URI query.
        builder.a(
            VERSION_HEADER,
            AppContext.getApp()
                .packageManager
                .getPackageInfo(AppContext.getApp().packageName, 0)
                .versionName ?: "0.0.0"
        )
        builder.a(DEVICE_HEADER, AppSettings.getDeviceId())
        val lang = AppSettings.getLanguage()
        // Any language other than ENGLISH, including unknown values, maps to "zh".
        val hl = when (lang) {
            "CHINESE" -> "zh"
            "ENGLISH" -> "en"
            else -> "zh"
        }
        builder.a(LANG_HEADER, hl)
        return chain.proceed(builder.build())
    }

    companion object {
        /**
         * Names are built once, when the class is initialised, from the brand name; for example,
         * brand "Foo" gives "X-Foo-Token".
         */
        private val TOKEN_HEADER = "X-" + AppConfig.getBrandName() + "-Token"
        private val UUID_HEADER = "X-" + AppConfig.getBrandName() + "-UUID"
        private val APP_HEADER = "X-" + AppConfig.getBrandName() + "-App"
        private val VERSION_HEADER = "X-" + AppConfig.getBrandName() + "-Version"
        private val CH_HEADER = "X-" + AppConfig.getBrandName() + "-Ch"
        private val DEVICE_HEADER = "X-" + AppConfig.getBrandName() + "-Device"
        private val LANG_HEADER = "X-" + AppConfig.getBrandName() + "-LANG"
    }
}
