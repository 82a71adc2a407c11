package com.mirorix.malus.core.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * An RPC call: the function to invoke and its JSON arguments.
 */
@Serializable
internal data class RpcCommand(@SerialName("func") val function: String, @SerialName("args") val arguments: JsonObject)
