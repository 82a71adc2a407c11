/*
 * Fetches payment plans and confirms payments on the IO dispatcher, posting a JSON body through
 * NetworkClient and decoding the reply text into an ApiData envelope with AppContext.json. Any
 * Throwable, including a decoding error, is caught and returned as Result.Failure, so callers
 * branch on the Result instead of catching.
 */
package com.mirorix.malus.plugin.payment

import app.context.AppContext
import app.network.NetworkClient
import app.network.Result
import com.mirorix.malus.plugin.misc.ApiData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

class PaymentService {
    interface PaymentCallback {
        fun onSuccess(json: JsonObject)
        fun onError(message: String)
    }

    companion object {
        /**
         * Created on first access under a lock, so concurrent first callers all receive the same
         * instance.
         */
        val instance: PaymentService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PaymentService()
        }
    }

    suspend fun getPaymentPlans(): Result<ApiData<PurchasePlanList>> = withContext(Dispatchers.IO) {
        // The plans request takes no parameters, so it sends an empty JSON object as the body.
        val builder = buildJsonObject {}
        try {
            val responseText = NetworkClient.postToServer(
                "api/getPaymentPlans",
                builder
            )

            val apiData = AppContext.json.decodeFromString(ApiData.serializer(PurchasePlanList.serializer()), responseText)
            Result.Success(apiData)
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }

    suspend fun confirmPayment(json: JsonObject): Result<ApiData<JsonObject>> = withContext(Dispatchers.IO) {
        try {
            val responseText = NetworkClient.postToServer("api/confirmPayment", json)
            val apiData = AppContext.json.decodeFromString(ApiData.serializer(JsonObject.serializer()), responseText)
            Result.Success(apiData)
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }
}
