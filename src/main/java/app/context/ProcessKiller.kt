/*
 * Scans /proc for processes whose executable file name is one of the engine binaries and sends
 * each one SIGKILL.
 */
package app.context

import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import android.text.TextUtils
import java.io.File
import java.io.IOException
import timber.log.Timber

object ProcessKiller {
    private val engineBinaries = setOf(
        "libtun2socks.so",
        "libwormhole.so"
    )

    fun killProcesses() {
        // Only all-digit entries are process ids.
        File("/proc").listFiles { _, name -> TextUtils.isDigitsOnly(name) }?.forEach {
            // A process whose cmdline can't be read, for example because it has already exited,
            // throws IOException and is skipped.
            try {
                // the first NUL-separated entry of cmdline is the executable path
                val cmdline = File(it, "cmdline").readText().split('\u0000', limit = 2).first()
                val binaryPath = File(cmdline)
                if (binaryPath.name in engineBinaries) {
                    try {
                        Os.kill(it.name.toInt(), OsConstants.SIGKILL)
                    } catch (e: ErrnoException) {
                        // ESRCH means the process is already gone, so it is not logged.
                        if (e.errno != OsConstants.ESRCH) {
                            Timber.e(e, "SIGKILL ${binaryPath.absolutePath} (${it.name}) failed")
                        }
                    }
                }
            } catch (_: IOException) {
            }
        }
    }
}
