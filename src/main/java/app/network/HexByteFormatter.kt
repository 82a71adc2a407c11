/*
 * Formats a byte as two lowercase hex digits, and a negative byte such as -1 gives "ff".
 */
package app.network

object HexByteFormatter : (Byte) -> CharSequence {

    private fun toHex(value: Byte): CharSequence {
        return "%02x".format(value)
    }

    override fun invoke(value: Byte): CharSequence {
        return toHex(value)
    }
}
