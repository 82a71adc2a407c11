/*
 * Resolves the app's files: sockets, configs, the GeoIP database and the log zip go in the
 * device-protected no-backup directory, while logs and shared files go under the cache directory.
 * Paths are computed lazily once.
 */
package app.context

import java.io.File

object AppPaths {
    fun getConfFile(name: String): File {
        return File(AppContext.appContext.noBackupFilesDir, "$name.conf")
    }

    /**
     * Matches any name ending in "conf" and returns null if the directory can't be listed.
     */
    fun listConfFiles(): Array<out File>? {
        return AppContext.appContext.noBackupFilesDir.listFiles() { it, name ->
            name.endsWith("conf")
        }
    }


    val rpcSock by lazy {
        File(AppContext.appContext.noBackupFilesDir, "rpc_sock")
    }
    val statSock by lazy {
        File(AppContext.appContext.noBackupFilesDir, "stat_sock")
    }
    val socketSock by lazy {
        File(AppContext.appContext.noBackupFilesDir, "socket_sock")
    }
    val protectSock by lazy {
        File(AppContext.appContext.noBackupFilesDir, "protect_sock")
    }
    val echoSock by lazy {
        File(AppContext.appContext.noBackupFilesDir, "echo_sock")
    }
    val geoIp by lazy {
        File(AppContext.appContext.noBackupFilesDir, "geoip.mmdb")
    }
    /**
     * Reading this creates logDir if it is missing.
     */
    val coreLog by lazy {
        File(logDir, "core.log")
    }
    val logZip by lazy {
        File(AppContext.appContext.noBackupFilesDir, "log.zip")
    }
    /**
     * Uses the normal cache directory rather than the device-protected one, and creates the folder
     * on first access.
     */
    val logDir by lazy {
        File(AppContext.app.cacheDir, "log").also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
    }
    val shareDir by lazy {
        File(AppContext.app.cacheDir, "share").also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
    }

    // Keeps at most a few log files per process: the oldest is deleted before a new one is named
    fun rotateLog(suffix: String): File {
        val processName = AppContext.processName
        val list = logDir.listFiles() { _, name ->
            if (name.startsWith("$processName ")) {
                true
            } else {
                false
            }
        }
        // Files are sorted by path, so with "p a.log", "p b.log" and "p c.log" the call deletes "p
        // a.log". Each call deletes at most one file.
        list?.sort()
        if (list != null && list.size >= 3) {
            list.first().delete()
        }
        return File(logDir, "$processName $suffix.log")
    }
}
