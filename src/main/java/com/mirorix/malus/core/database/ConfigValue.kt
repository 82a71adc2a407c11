package com.mirorix.malus.core.database

import java.nio.ByteBuffer

class ConfigValue(var key: String = "") {
    var type: Int = 0

    var data: ByteArray = byteArrayOf()

    val booleanValue: Boolean?
        get() {
            // Any non-zero first byte reads as true. Empty data throws instead of returning null.
            when (type) {
                1 -> {
                    val byte = ByteBuffer.wrap(data).get()
                    return byte.toInt() != 0
                }
            }

            // Each getter returns null for types it does not decode.
            return null
        }

    val longValue: Long?
        get() {
            when (type) {
                3 -> {
                    // Type 3 is read as a 4-byte big-endian int and widened. For example, bytes 00
                    // 00 01 00 give 256.
                    val int = ByteBuffer.wrap(data).int
                    return int.toLong()
                }
                4 -> {
                    val long = ByteBuffer.wrap(data).long
                    return long
                }
            }

            return null
        }

    val stringValue: String?
        get() {
            // Both this and setString use UTF-8, so strings round-trip.
            if (type == 5) {
                return String(data)
            }

            return null
        }

    fun setBoolean(value: Boolean): ConfigValue {
        type = 1
        data =
            ByteBuffer.allocate(1).put((if (value) 1 else 0).toByte()).array()
        return this
    }

    fun setLong(value: Long): ConfigValue {
        type = 4
        // ByteBuffer is big-endian by default. For example, setLong(1) stores 00 00 00 00 00 00 00
        // 01.
        data = ByteBuffer.allocate(8).putLong(value).array()
        return this
    }

    fun setString(value: String): ConfigValue {
        type = 5
        data = value.toByteArray()
        return this
    }

    companion object

    interface ConfigValueAccessor {
        fun getValue(key: String): ConfigValue?

        fun delete(key: String): Int

        fun create(value: ConfigValue): Long
    }
}
