/*
 * Turns a Uri that has no scheme or the file scheme and an absolute path into a File, and returns
 * null for content Uris and anything else isValidFileUri rejects.
 */
package app.fetch2

import android.net.Uri
import java.io.File
import r9.FetchContext
import w9.ImageUtils

/**
 * [Fetcher] that maps a file [Uri] to a [File].
 */
class UriFileFetcher : Fetcher {

    override fun fetch(data: Any, m: FetchContext): File? {
        return toFile(data as Uri, m)
    }

    private fun isValidFileUri(data: Uri): Boolean {
        return !ImageUtils.isContentUri(data) &&
                (data.scheme == null || data.scheme == "file") &&
                (data.path ?: "").startsWith('/') &&
                ImageUtils.getFilePath(data) != null
    }

    fun toFile(data: Uri, fetchContext: FetchContext): File? {
        if (!isValidFileUri(data)) return null
        return if (data.scheme == "file") {
            data.path?.let { File(it) }
        } else {
            // With no scheme, the whole Uri string is used as the path.
            File(data.toString())
        }
    }
}
