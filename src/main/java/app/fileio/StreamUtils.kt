/*
 * Copies an input stream to an output stream in fixed-size chunks until read returns -1, and
 * returns the byte count. readBytes uses this to collect a whole stream into an array.
 */
package app.fileio

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

internal fun InputStream.copyTo(
    out: OutputStream,
    bufferSize: Int = DEFAULT_BUFFER_SIZE
): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)

    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }

    return bytesCopied
}

internal fun InputStream.readBytes(): ByteArray {
    // The initial capacity is at least DEFAULT_BUFFER_SIZE, or larger if available() reports more.
    val buffer = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, this.available()))
    copyTo(buffer)
    return buffer.toByteArray()
}
