package network

import app.network.HexByteFormatter
import java.io.InputStream

/**
 * Reads the stream into buffer until its end; each element is the number of bytes read that round,
 * so only the first that many bytes of buffer are fresh.
 */
fun InputStream.chunks(buffer: ByteArray): Sequence<Int> =
    generateSequence { read(buffer) }.takeWhile { it != -1 }

/**
 * Two lower-case hex digits per byte, e.g. [0x0f, -1] gives "0fff".
 */
fun ByteArray.toHex(): String = joinToString("", transform = HexByteFormatter)
