package uuid

import java.io.Serializable

/**
 * This class represents a Universally Unique Identifier.
 *
 * @param mostSignificantBits The first 64 bits of the UUID.
 * @param leastSignificantBits The last 64 bits of the UUID.
 */
public class Uuid private constructor(
    private val mostSignificantBits: Long,
    private val leastSignificantBits: Long,
) : Comparable<Uuid>, Serializable {

    /**
     * Compares this UUID instance with another UUID specified by [other].
     *
     * @return
     * * a negative integer, zero, or a positive integer as this UUID
     *   is less than, equal to, or greater than the specified UUID.
     */
    fun compareUuid(other: Uuid): Int {
        // first compare the more significant parts
        if (mostSignificantBits != other.mostSignificantBits)
            // Compared as unsigned, so a half with the top bit set, e.g. 0x8000000000000000, sorts
            // after 0x7FFFFFFFFFFFFFFF instead of before it.
            return mostSignificantBits.toULong().compareTo(other.mostSignificantBits.toULong())
        // if they are equal, compare the less significant
        return leastSignificantBits.toULong().compareTo(other.leastSignificantBits.toULong())
    }

    /**
     * Returns zero exactly when equals() is true, since both halves must match.
     */
    override fun compareTo(other: Uuid): Int = compareUuid(other)

    /**
     * Determines whether this Uuid instance is equal to the specified [other] object.
     *
     * Uuid instances are equal exactly when their [mostSignificantBits] and
     * [leastSignificantBits] are both equal.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is Uuid -> false
        else -> mostSignificantBits == other.mostSignificantBits
            && leastSignificantBits == other.leastSignificantBits
    }

    /**
     * Returns a string representation of this Uuid
     * in the standard hex-and-dash format, e.g. `550e8400-e29b-41d4-a716-446655440000`.
     */
    fun toHexDashString(): String {
        // 36 bytes hold 32 hex digits plus four dashes at indexes 8, 13, 18 and 23.
        val chars = ByteArray(36)
        // Byte ranges 0-4, 4-6 and 6-8 of the high half, then 0-2 and 2-8 of the low half, give
        // the 8-4-4-4-12 digit groups.
        mostSignificantBits.formatLongInto(chars, 0, 0, 4)
        chars[8] = '-'.code.toByte()
        mostSignificantBits.formatLongInto(chars, 9, 4, 6)
        chars[13] = '-'.code.toByte()
        mostSignificantBits.formatLongInto(chars, 14, 6, 8)
        chars[18] = '-'.code.toByte()
        leastSignificantBits.formatLongInto(chars, 19, 0, 2)
        chars[23] = '-'.code.toByte()
        leastSignificantBits.formatLongInto(chars, 24, 2, 8)
        // Every byte written is ASCII, so each byte decodes to exactly one char.
        return chars.decodeToString()
    }

    /**
     * Returns a hash value of this Uuid.
     *
     * Uuid's hash value is calculated from [mostSignificantBits] and [leastSignificantBits].
     */
    override fun hashCode(): Int = (mostSignificantBits xor leastSignificantBits).hashCode()

    /**
     * Returns a string representation of this Uuid in the standard format.
     */
    override fun toString(): String = toHexDashString()

    public companion object {

        private val NIL: Uuid = Uuid(0L, 0L)

        /**
         * Returns the nil UUID, whose bits are all zeros.
         */
        public fun getNil(): Uuid = NIL

        /**
         * Returns a Uuid instance with the given [mostSignificantBits] and [leastSignificantBits].
         */
        public fun fromLongs(mostSignificantBits: Long, leastSignificantBits: Long): Uuid {
            // All-zero halves always return the shared NIL instance, so fromLongs(0, 0) and
            // getNil() are the same object.
            return if (mostSignificantBits == 0L && leastSignificantBits == 0L)
                getNil()
            else
                Uuid(mostSignificantBits, leastSignificantBits)
        }

        /**
         * Parses the specified string as a UUID.
         *
         * The string can either be in the standard hex-and-dash UUID format,
         * e.g. `550e8400-e29b-41d4-a716-446655440000` or just a 32-character hexadecimal string.
         */
        public fun fromString(uuidString: String): Uuid {
            // Only the length selects the format. Any other length throws, with the input cut to
            // 64 chars by UuidCodec.truncate in the message.
            return when (uuidString.length) {
                32 -> parseHex(uuidString)
                36 -> parseHexDash(uuidString)
                else -> throw IllegalArgumentException(
                    "Expected either a 36-char string in the standard hex-and-dash UUID format or a 32-char hexadecimal " +
                            "string, but was \"${UuidCodec.truncate(uuidString, 64)}\" of length ${uuidString.length}"
                )
            }
        }
    }
}
