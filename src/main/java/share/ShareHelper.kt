package share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.context.AppPaths
import app.network.NetworkClient
import java.io.File
import timber.log.Timber

object ShareHelper {
    /**
     * Downloads the image into the share directory and offers it to other apps through the file
     * provider; a non-empty target is the package of the app to share to. The download blocks, so
     * this must not run on the main thread.
     */
    fun shareImage(activity: Activity, url: String, target: String) {
        val file = File(AppPaths.shareDir, Uri.parse(url).lastPathSegment ?: "image")
        try {
            NetworkClient.downloadFile(url, file)
        } catch (e: Exception) {
            Timber.d(e)
            return
        }
        val uri = FileProvider.getUriForFile(activity, "com.mirorix.malus.fileProvider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (target.isNotEmpty()) setPackage(target)
        }
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
