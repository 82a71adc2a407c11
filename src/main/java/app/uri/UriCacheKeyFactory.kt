/*
 * Builds image cache keys from Uri data. android.resource URIs also get a hash of the current
 * Configuration, so the same resource under different configurations is cached under separate
 * keys.
 */
package app.uri

import android.net.Uri
import app.image.request.FetchContext
import app.image.util.ImageUtils

class UriCacheKeyFactory : CacheKeyFactory {
    /**
     * data must be a Uri; any other type throws ClassCastException.
     */
    override fun getCacheKey(data: Any, fetchContext: FetchContext): String {
        return uriCacheKey(data as Uri, fetchContext)
    }

    fun uriCacheKey(uri: Uri, fetchContext: FetchContext): String {
        val key: String
        if (uri.scheme == "android.resource") {
            key = uri.toString() + "-" + ImageUtils.configHash(fetchContext.context.resources.configuration)
        } else {
            key = uri.toString()
        }
        return key
    }
}
