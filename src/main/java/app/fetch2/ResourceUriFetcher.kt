package app.fetch2

import android.content.ContentResolver
import android.net.Uri
import r9.FetchContext

/**
 * [Fetcher] that maps an [android.resource] [Uri] given by package, type and name to one that
 * holds the resource ID in the last path segment.
 */
class ResourceUriFetcher : Fetcher {

    /**
     * Throws ClassCastException when data is not a Uri.
     */
    override fun fetch(data: Any, m: FetchContext): Uri? {
        return toResourceUri(data as Uri, m)
    }

    private fun isAndroidResourceUri(data: Uri): Boolean {
        return data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
                !data.authority.isNullOrBlank() &&
                data.pathSegments.size == 2
    }

    fun toResourceUri(data: Uri, fetchContext: FetchContext): Uri? {
        // Needs a package authority and exactly two segments: type, then name.
        if (!isAndroidResourceUri(data)) return null

        val authority: String = data.authority ?: ""
        // Throws NameNotFoundException when the package is not installed.
        val resources = fetchContext.context.packageManager.getResourcesForApplication(authority)
        val type = data.pathSegments[0]
        val name = data.pathSegments[1]
        // A result of 0 means no matching resource, so check throws IllegalStateException instead.
        val id = resources.getIdentifier(name, type, authority)
        check(id != 0) { "Invalid android.resource URI: $data" }
        // For example, com.example/drawable/icon becomes com.example/2131230720.
        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$id")
    }
}
