package app.fileio

import java.io.ByteArrayOutputStream

// Gives direct access to the internal buffer without copying it.
internal class ExposedByteStream(size: Int) : ByteArrayOutputStream(size) {
    /**
     * buf can be longer than the written data, and only the first size() bytes are valid.
     */
    val buffer: ByteArray get() = buf
}
