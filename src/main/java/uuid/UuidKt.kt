/*
 * Internal helpers that let Uuid format and parse by forwarding each call unchanged to UuidCodec.
 */
package uuid

internal fun Long.formatLongInto(
    dst: ByteArray,
    destinationOffset: Int,
    inputGroupOffset: Int,
    inputGroupCount: Int
) {
    UuidCodec.formatInto(this, dst, destinationOffset, inputGroupOffset, inputGroupCount)
}

internal fun parseHex(hexString: String): Uuid {
    return UuidCodec.parseHex(hexString)
}

internal fun parseHexDash(hexDashString: String): Uuid {
    return UuidCodec.parseHexDash(hexDashString)
}
