package core

import kotlin.jvm.JvmInline

/**
 * A minimal implementation of unsigned 8 bit integer numbers.
 */
@JvmInline
value class UByte internal constructor(private val data: Byte) : Comparable<UByte> {

    companion object {}
    /**
     * Masking with 0xFF reads each byte as 0..255, so (-1).toByte() sorts above 127 and prints as
     * 255.
     */
    override fun compareTo(other: UByte): Int = data.toInt().and(0xFF).compareTo(other.data.toInt().and(0xFF))
    override fun toString(): String {
        return data.toInt().and(0xff).toString()
    }
}
