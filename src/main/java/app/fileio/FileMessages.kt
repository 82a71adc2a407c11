/*
 * Joins a source file, an optional " -> target" and an optional ": reason" into one message
 * string.
 */
package app.fileio

import java.io.File

internal fun describe(from: File, to: File?, reason: String?): String {
    val message = StringBuilder(from.toString())

    if (to != null) {
        message.append(" -> $to")
    }

    if (reason != null) {
        message.append(": $reason")
    }

    return message.toString()
}
