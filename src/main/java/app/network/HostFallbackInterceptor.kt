/*
 * Retries a request against hosts from NetworkClient.fallbackHosts, one per failure, when the
 * failure is a connection-level IOException. The next host index is carried through recursion.
 * Each retry swaps only the host and optional port, keeping the path and query. Once the list is
 * exhausted, or for any other IOException, it rethrows with the host list or the attempted host
 * appended to the message.
 */
package app.network

import android.text.TextUtils
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import javax.net.ssl.SSLException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class HostFallbackInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // Starting at index 1 means entry 0 is never substituted by this interceptor.
        return proceedWithFallback(chain, request, 1)
    }

    // Retries the request against the next configured host on network-level failures.
    private fun proceedWithFallback(chain: Interceptor.Chain, request: Request, hostIndex: Int): Response {
        try {
            return chain.proceed(request)
        } catch (e: IOException) {
            // With three hosts, a request is tried as given, then on entries 1 and 2; the third
            // failure reaches this check with index 3 and rethrows.
            if (hostIndex >= NetworkClient.fallbackHosts.size) {
                throw IOException(e.message + " " + NetworkClient.fallbackHosts.joinToString(), e)
            }
            val fallbackHost = NetworkClient.fallbackHosts[hostIndex]
            if ((e is UnknownHostException || e is SSLException || e is UnknownServiceException ||
                        e is ConnectException || e is SocketTimeoutException || e is SocketException)
            ) {
                Timber.i("Fallback ${request.url.host} to $fallbackHost")
                val urlBuilder: HttpUrl.Builder = request.url.newBuilder()
                val hostPort = fallbackHost.split(":")
                // An entry like "host:8443" sets both host and port; a bare host keeps the
                // request's original port.
                if (hostPort.size == 2 && TextUtils.isDigitsOnly(hostPort[1])) {
                    urlBuilder.host(hostPort[0]).port(hostPort[1].toInt())
                } else if (hostPort.size == 1) {
                    urlBuilder.host(hostPort[0])
                }
                val newUrl = urlBuilder.build()
                return proceedWithFallback(chain, request.newBuilder().url(newUrl).build(), hostIndex + 1)
            }
            throw IOException(e.message + " " + fallbackHost, e)
        }
    }
}
