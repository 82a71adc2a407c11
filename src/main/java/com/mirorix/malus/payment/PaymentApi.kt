/*
 * Wraps three server calls used by the payment flow. Each builds a JSON body, posts it on the IO
 * dispatcher and decodes the reply into ApiData of the expected type. It returns Result.Success,
 * while any throwable from posting or decoding becomes Result.Failure.
 */
package com.mirorix.malus.payment

import app.context.AppContext
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.misc.ApiData
import com.mirorix.malus.plugin.payment.PaymentService
import com.mirorix.malus.plugin.payment.PurchasePlan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.network.NetworkClient
import app.network.Result

suspend fun PaymentService.getExchangeInfo(planId: String? = null): Result<ApiData<ExchangeInfo>> = withContext(Dispatchers.IO) {
    val data = buildJsonObject {
        // planId is always sent as GAME; the planId argument goes under id, and a null argument is
        // sent as JSON null.
        put("planId", "GAME")
        put("id", planId)
    }
    try {
        val response = NetworkClient.postToServer("api/getExchangeInfo", data)
        val responseData = AppContext.json.decodeFromString(ApiData.serializer(ExchangeInfo.serializer()), response)
        Result.Success(responseData)
    } catch (exception: Throwable) {
        Result.Failure(exception)
    }
}

/**
 * Sends only the fixed plan id and decodes the reply as the updated User.
 */
suspend fun PaymentService.exchangePlan(): Result<ApiData<User>> = withContext(Dispatchers.IO) {
    val data = buildJsonObject {
        put("planId", "GAME")
    }
    try {
        val response = NetworkClient.postToServer("api/exchangePlan", data)
        val responseData = AppContext.json.decodeFromString(ApiData.serializer(User.serializer()), response)
        Result.Success(responseData)
    } catch (exception: Throwable) {
        Result.Failure(exception)
    }
}

suspend fun PaymentService.startPayment(paymentTypeName: String, plan: PurchasePlan): Result<ApiData<PaymentInfo>> = withContext(Dispatchers.IO) {
    val data = buildJsonObject {
        put("id", plan.id)
        // The mode is sent by its name; the returned PaymentInfo carries the sku and confirm info
        // that GooglePlayPayment.purchase reads.
        put("planMode", plan.mode.name)
        put("paidType", paymentTypeName)
    }
    try {
        val response = NetworkClient.postToServer("api/startPayment", data)
        val responseData = AppContext.json.decodeFromString(ApiData.serializer(PaymentInfo.serializer()), response)
        Result.Success(responseData)
    } catch (exception: Throwable) {
        Result.Failure(exception)
    }
}
