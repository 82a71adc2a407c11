/*
 * Runs a native executable from the app's library directory on the IO dispatcher, passing token,
 * type and extra as command-line flags. It returns the output lines, without those starting with
 * WARNING.
 */
package app.tunnel

import app.context.AppContext
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object WormholeLauncher {
    suspend fun launch(token: String, type: Int,extra: String): List<String> = withContext(Dispatchers.IO) {
        val mainBinary = File(AppContext.app.applicationInfo.nativeLibraryDir, "libwormhole.so")
        val params = listOf(
            mainBinary.absolutePath,
            "-ad-mode",
            "1",
            "-token",
            token,
            "-type",
            type.toString(),
            "-extra",
            extra
        )
        val process = ProcessBuilder(params)
            .redirectErrorStream(true)
            .directory(AppContext.app.noBackupFilesDir)
            .start()

        // readLines blocks until the process closes its output. stderr is merged into it by
        // redirectErrorStream.
        val erroutput = BufferedReader(
            InputStreamReader(
                process.inputStream,
                Charsets.UTF_8
            ), DEFAULT_BUFFER_SIZE
        ).readLines()
            .filterNot { it.startsWith("WARNING") }

        // The process is terminated only after its output stream has ended.
        process.destroy()
        return@withContext erroutput
    }
}
