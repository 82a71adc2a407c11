/*
 * Replaces the User-Agent header of each request with the WebView default user agent before
 * passing the request down the chain.
 */
package app.network

import android.webkit.WebSettings
import app.context.AppContext
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor {
    companion object {
        /**
         * Looked up once, on the first request, then reused by every instance.
         */
        private val defaultUserAgent = lazy { WebSettings.getDefaultUserAgent(AppContext.app) }
        private val userAgent: String
            get() = defaultUserAgent.value
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        requestBuilder.header("User-Agent", userAgent)
        return chain.proceed(requestBuilder.build())
    }
}
