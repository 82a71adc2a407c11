/*
 * Sends the app's HTTPS POST requests, downloads files and checks where the device's IP is
 * located, using two OkHttp clients. Calls to the app's server go through the lazily built client,
 * whose interceptors add a User-Agent and other headers. The IP lookup and file downloads use a
 * bare client with no interceptors. setConfig must run before postToServer or postMultipart,
 * because both build their URL from the first host it stores. Suspending calls wrap a blocking
 * execute in a cancellable coroutine, so cancelling the caller cancels the HTTP call.
 */
package app.network

import android.app.UiModeManager
import android.content.res.Configuration
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.context.AppContext
import com.facebook.stetho.okhttp3.StethoInterceptor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object NetworkClient {
    private val plainClient = OkHttpClient()

    /**
     * Built on first use. Application interceptors run in the order they are added, so
     * UserAgentInterceptor sees the request first; the Stetho network interceptor runs last, on
     * the request as it goes out.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            addInterceptor(UserAgentInterceptor())
            addInterceptor(HeaderInterceptor())
            addInterceptor(HostFallbackInterceptor())
            addNetworkInterceptor(StethoInterceptor())
        }.build()
    }

    /**
     * Used for JSON bodies only; a null body is sent as an empty body with no media type.
     */
    private val JSON_MEDIA_TYPE: MediaType = "application/json; charset=utf-8".toMediaType()
    /**
     * This field and the two below can be written only through setConfig.
     */
    var channel: String = ""
        private set
    var headerId: String = ""
        private set
    var fallbackHosts: Array<String> = arrayOf()
        private set


    /**
     * Reports "tv" when the UI mode manager says the device is in television mode. It reports
     * "mobile" otherwise, including when the service is unavailable. A null versionName becomes
     * "0.0.0".
     */
    private fun buildDeviceInfo(): JsonObject = buildJsonObject {
        val mode = ContextCompat.getSystemService(AppContext.app, UiModeManager::class.java)

        put("device", if (mode != null && mode.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) "tv" else "mobile")
        put("os", "Android")
        val context = AppContext.app
        put("appVersion", context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "0.0.0")
    }

    /**
     * buildDeviceInfo runs on the first read of deviceInfo only; every later read returns the same
     * JsonObject.
     */
    private val infoLazy = lazy {
        buildDeviceInfo()
    }
    val deviceInfo: JsonObject
        get() = infoLazy.value

    /**
     * Closes the idle pooled connections of the configured client on the IO dispatcher, so the
     * next request opens a new connection.
     */
    suspend fun evictConnections() {
        withContext(Dispatchers.IO) {
            client.connectionPool.evictAll()
        }
    }

    /**
     * Requires setConfig to have stored at least one host, or indexing throws; only the first host
     * is used. "h:8443" splits into two parts with a digit-only port, giving host h on port 8443.
     * "h" gives host h on the default HTTPS port 443. Any other shape sets no host, and build()
     * then throws.
     */
    suspend fun postToServer(path: String, body: JsonObject?): String {
        // The first fallback host may carry an explicit port as "host:port"
        var hostBuilder = HttpUrl.Builder().scheme("https")
        val temp = fallbackHosts[0].split(":")
        if (temp.size == 2 && TextUtils.isDigitsOnly(temp[1])) {
            hostBuilder = hostBuilder.host(temp[0]).port(temp[1].toInt())
        } else if (temp.size == 1) {
            hostBuilder = hostBuilder.host(temp[0])
        }
        val url = hostBuilder.addPathSegments(path).build()
        val request = Request.Builder().method("POST", body?.let { it.toString().toRequestBody(JSON_MEDIA_TYPE) } ?: byteArrayOf().toRequestBody()).url(url).build()
        val call = client.newCall(request)
        // execute() blocks inside this block before it returns. If the coroutine is cancelled,
        // invokeOnCancellation cancels the call, and any error thrown, such as an IOException, is
        // rethrown to the caller.
        val response = suspendCancellableCoroutine<Response> { cont ->
            cont.invokeOnCancellation { call.cancel() }
            try {
                cont.resume(call.execute())
            } catch (e: Throwable) {
                cont.resumeWithException(e)
            }
        }
        // A response without a body yields an empty string; the status code is not checked, so
        // error bodies come back as text too.
        return response.body?.string() ?: ""
    }

    /**
     * Builds the URL from the first fallback host exactly as postToServer does, and posts the
     * multipart body as given.
     */
    suspend fun postMultipart(path: String, body: MultipartBody): String {
        var hostBuilder = HttpUrl.Builder().scheme("https")
        val temp = fallbackHosts[0].split(":")
        if (temp.size == 2 && TextUtils.isDigitsOnly(temp[1])) {
            hostBuilder = hostBuilder.host(temp[0]).port(temp[1].toInt())
        } else if (temp.size == 1) {
            hostBuilder = hostBuilder.host(temp[0])
        }
        val url = hostBuilder.addPathSegments(path).build()
        val request = Request.Builder().method("POST", body).url(url).build()
        val call = client.newCall(request)
        val response = suspendCancellableCoroutine<Response> { cont ->
            cont.invokeOnCancellation { call.cancel() }
            try {
                cont.resume(call.execute())
            } catch (e: Throwable) {
                cont.resumeWithException(e)
            }
        }
        return response.body?.string() ?: ""
    }

    /**
     * Matching ignores case. Text with "中国 北京" has no unLoc term and matches loc, so it gives
     * Success(true); "中国 香港" hits unLoc and gives Success(false). Network errors become Failure,
     * while CancellationException is rethrown so that cancellation still propagates.
     */
    suspend fun isChinaIp(): Result<Boolean> {
        val loc = arrayOf("CHINA", "中国", "中國")
        val unLoc = arrayOf("HK", "TAIWAN", "Macao", "HONGKONG", "HONG KONG", "香港", "澳门", "台湾", "香港", "澳門", "台灣")
        return try {
            val request = Request.Builder().get().url("http://myip.ipip.net/").build()
            val call = plainClient.newCall(request)
            val response = suspendCancellableCoroutine<Response> { cont ->
                cont.invokeOnCancellation { call.cancel() }
                try {
                    cont.resume(call.execute())
                } catch (e: Throwable) {
                    cont.resumeWithException(e)
                }
            }
            val text = response.body?.string()
            // Any region from unLoc rules out a match before loc is checked
            val isChina = when {
                null == text -> false
                unLoc.none { s -> text.contains(s, true) } -> loc.any { s -> text.contains(s, true) }
                else -> false
            }
            Result.Success(isChina)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }

    /**
     * Blocks the calling thread. A non-2xx status closes the response and throws an IOException
     * that names the code and the URL. On success the body is streamed into the file, and use
     * closes both the source and the sink.
     */
    fun downloadFile(url: String, destinationFile: File) {
        val request = Request.Builder().url(url).build()
        val call = plainClient.newCall(request)
        val response = call.execute()
        // An error status (e.g. 404) writes nothing: its body is not the file.
        if (!response.isSuccessful) {
            response.close()
            throw IOException("HTTP ${response.code} for $url")
        }

        val body = response.body
        val sink = destinationFile.sink().buffer()
        body?.source()?.use { source ->
            sink.use { sink ->
                sink.writeAll(source)
            }
        }
    }

    /**
     * Replaces all three values at once; postToServer and postMultipart read fallbackHosts on
     * every call.
     */
    fun setConfig(channel: String, headerId: String, fallbackHosts: Array<String>) {
        this.channel = channel
        this.headerId = headerId
        this.fallbackHosts = fallbackHosts
    }
}
