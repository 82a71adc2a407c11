/*
 * Checks a server for a newer app release and, if one is offered, leads the user from a dialog to
 * downloading and installing the APK. checkForUpdate fetches the release info off the main thread
 * and compares version levels. It calls promptUpdate only when the offered version is higher. The
 * dialog's confirm button runs startDownload, which reuses an existing file named after the
 * version or downloads it, then passes it to installApk.
 */
package com.mirorix.malus.helper.update

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.context.AppContext
import app.network.NetworkClient
import app.network.Result
import com.mirorix.malus.R
import com.mirorix.malus.plugin.misc.ApiData
import java.io.File
import java.io.IOException
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import timber.log.Timber

object UpdateHelper {
    fun checkForUpdate(activity: AppCompatActivity) {
        GlobalScope.launch(Dispatchers.Main) {
            val result = fetchUpdateInfo()
            // A response counts only when the request succeeded and the server's code is 0. A
            // non-zero code is logged at debug level, and a request or parsing failure at error
            // level.
            if (result is Result.Success && result.value.code == 0) {
                result.value.data?.let { updateInfo ->
                    // Compare the installed version with the offered one, level by level
                    val versionLevels = "6.1.4"
                        .substringBefore("-").split(".")
                    // Missing levels count as 0, and the first level that differs decides. An
                    // offer of "6.2" compares 6=6, then 2>1, and prompts. "5.9" stops at 5<6
                    // without prompting. "6.1.4" matches at every level and prompts nothing.
                    val updateVersionLevels = updateInfo.updateVersion.split(".")
                    val maxSize = max(versionLevels.size, updateVersionLevels.size)
                    for (i in 0 until maxSize) {
                        val updateVersionLevel = (updateVersionLevels.getOrNull(i) ?: "0").toInt()
                        val versionLevel = (versionLevels.getOrNull(i) ?: "0").toInt()
                        if (updateVersionLevel > versionLevel) {
                            promptUpdate(activity, updateInfo)
                            break
                        } else if (updateVersionLevel < versionLevel) {
                            break
                        }
                    }
                }
            } else if (result is Result.Success) {
                Timber.d(result.value.toException())
            } else if (result is Result.Failure) {
                Timber.e(result.exception)
            }
        }
    }

    /**
     * Posts the platform and the installed version as JSON, then decodes the reply into
     * ApiData<UpdateInfo>. Any Throwable from the request or the decoding is returned as Failure
     * rather than thrown.
     */
    private suspend fun fetchUpdateInfo(): Result<ApiData<UpdateInfo>> {
        return withContext(Dispatchers.IO) {
            val params = buildJsonObject {
                put("type", "Android")
                put("version", "6.1.4")
            }
            try {
                Result.Success(
                    AppContext.json.decodeFromString(
                        ApiData.serializer(UpdateInfo.serializer()),
                        NetworkClient.postToServer("api/checkUpdate", params)
                    )
                )
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }
    }

    private suspend fun downloadApkFile(url: String, file: File) {
        withContext(Dispatchers.IO) {
            NetworkClient.downloadFile(url, file)
        }
    }

    private fun installApk(activity: AppCompatActivity, file: File) {
        val apkContentUri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    AppContext.app,
                    "com.mirorix.malus.fileProvider",
                    file
                )
            } else {
                Uri.fromFile(file)
            }

        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(apkContentUri, "application/vnd.android.package-archive")
            // Lets the package installer read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    }

    private fun isDirectlyInside(dir: File?, file: File): Boolean {
        return try {
            file.canonicalFile.parentFile == (dir ?: File("")).canonicalFile
        } catch (e: IOException) {
            false
        }
    }

    private fun startDownload(activity: AppCompatActivity, updateInfo: UpdateInfo) {
        val downloadDir = AppContext.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // The file name comes from the server's version string, so the check below rejects names
        // that resolve outside the download folder, such as ones containing path separators or
        // "..".
        val file = File(
            downloadDir,
            "${updateInfo.updateVersion}.apk"
        )
        if (!isDirectlyInside(downloadDir, file)) {
            Timber.d("Invalid update file name: %s", file.name)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            // An existing file counts as a finished download and is installed at once. This is why
            // a failed download deletes its file: otherwise a partial APK would be installed on
            // the next try.
            if (!file.exists()) {
                try {
                    Toast.makeText(activity, R.string.update_processing, Toast.LENGTH_SHORT).show()
                    downloadApkFile(updateInfo.updateUrl, file)
                } catch (e: Exception) {
                    Timber.d(e)
                    file.delete()
                    return@launch
                }
            }
            installApk(activity, file)
        }
    }

    private fun promptUpdate(activity: AppCompatActivity, updateInfo: UpdateInfo) {
        UpdateDialogFragment.newInstance(updateInfo)
            .apply {
                confirmActionListener = DialogInterface.OnClickListener { _, _ ->
                    startDownload(activity, updateInfo)
                }
            }
            .show(activity.supportFragmentManager)
    }
}
