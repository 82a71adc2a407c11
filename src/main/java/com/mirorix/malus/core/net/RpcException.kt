package com.mirorix.malus.core.net

/**
 * Exception for a failed RPC command; the message is the command's function name.
 */
internal class RpcException(command: RpcCommand, cause: Exception?)
    : Exception(command.function, cause)
