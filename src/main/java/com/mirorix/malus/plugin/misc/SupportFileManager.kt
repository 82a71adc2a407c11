/*
 * Gathers the app's support files and uploads them as one multipart form. uploadSupportFile runs
 * on the IO dispatcher. It rebuilds the log zip, attaches it and the current app's conf file under
 * the same form name, "attachments", and posts the form. The server's answer is decoded into
 * ApiData<String> and wrapped in Result. hasSupportFiles tells a caller whether there is anything
 * to send.
 */
package com.mirorix.malus.plugin.misc

import app.context.AppContext
import app.context.AppPaths
import app.network.NetworkClient
import app.network.Result
import app.settings.AppSettings
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.copyTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.serializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import timber.log.Timber

object SupportFileManager {

    // Packs every file of the log directory into the support zip; false if writing fails.
    private fun zipSupportFiles(): Boolean {
        val zipFile = AppPaths.logZip
        if (zipFile.exists()) {
            zipFile.delete()
        }
        return try {
            // If the log directory cannot be listed, the zip closes with no entries and still
            // counts as success, so an empty zip gets attached.
            ZipOutputStream(zipFile.outputStream().buffered()).use { zos ->
                val files = AppPaths.logDir.listFiles() ?: return true
                for (file in files) {
                    zos.putNextEntry(ZipEntry(file.name))
                    file.inputStream().buffered().use { input ->
                        input.copyTo(zos, 1024)
                    }
                    zos.closeEntry()
                }
            }
            true
        } catch (e: Exception) {
            Timber.d(e)
            false
        }
    }

    fun hasSupportFiles(): Boolean {
        val files = AppPaths.logDir.listFiles()
        // A null listing counts as no logs, so this is true only when the conf file exists or the
        // log directory holds at least one entry.
        return AppPaths.getConfFile(AppSettings.currentApp).exists() || (files != null && files.isNotEmpty())
    }

    suspend fun uploadSupportFile(): Result<ApiData<String>> = withContext(Dispatchers.IO) {
        val multiBody = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            // The zip is attached only when writing it succeeded; a failed zip is skipped and the
            // conf file is still sent.
            if (zipSupportFiles()) {
                val requestBody = AppPaths.logZip.asRequestBody("application/zip".toMediaType())
                addFormDataPart("attachments", AppPaths.logZip.name, requestBody)
            }
            val file = AppPaths.getConfFile(AppSettings.currentApp)
            if (file.exists()) {
                val requestBody = file.asRequestBody("text/plain".toMediaType())
                addFormDataPart("attachments", file.name, requestBody)
            }
        }.build()

        try {
            val json = NetworkClient.postMultipart("api/postSupportFile", multiBody)
            // A nonzero server code still yields Success here; callers get the error through
            // toException.
            val data = AppContext.json.decodeFromString(ApiData.serializer(String.serializer()), json)
            Result.Success(data)
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }
}
