package app.fileio

import java.io.File

/**
 * A relative path has root length 0.
 */
internal val File.isRooted get() = rootLength(path) > 0

private fun rootLength(path: String): Int {
    val slash = File.separatorChar

    if (path.indexOf(slash) == 0) {
        // Network path: the root spans the server and share parts.
        if (path.length > 1 && path[1] == slash) {
            // With "/" as separator, "//server/share/dir" gives root length 15, which covers
            // "//server/share/".
            val nextNetRoot = path.indexOf(slash, 2)
            if (nextNetRoot >= 0) {
                val nextRoot = path.indexOf(slash, startIndex = nextNetRoot + 1)
                return if (nextRoot >= 0) {
                    nextRoot + 1
                } else {
                    path.length
                }
            }
        }

        // A single leading separator, or a network path with no share part, gives root length 1.
        return 1
    }

    // Drive letter followed by a separator, e.g. "C:\".
    if (path.indexOf(slash) > 0 && path[path.indexOf(slash) - 1] == ':') {
        // "C:/x" gives root length 3.
        return path.indexOf(slash) + 1
    }

    // Bare drive, e.g. "C:".
    if (path.indexOf(slash) == -1 && path.endsWith(':')) {
        return path.length
    }

    return 0
}
