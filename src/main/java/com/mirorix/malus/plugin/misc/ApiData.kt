package com.mirorix.malus.plugin.misc

import kotlinx.serialization.Serializable

@Serializable
data class ApiData<T>(
    val code: Int,
    val message: String? = null,
    val data: T? = null,
) {

    /**
     * Code 0 means success and yields null; any other code becomes an exception.
     */
    fun toException(): ApiException? =
        if (code == 0) null else ApiException(code, message)
}

/**
 * A server answer whose code is not 0; the message is the server's own.
 */
class ApiException(val code: Int, message: String?) : Exception(message) {
    // Callers show toString() to the user: the server's message alone.
    override fun toString() = message.orEmpty()
}
