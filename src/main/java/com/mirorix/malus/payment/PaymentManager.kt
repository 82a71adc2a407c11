package com.mirorix.malus.payment

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.context.AppContext
import com.mirorix.malus.helper.oauth.wechat.WechatAuthManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import timber.log.Timber

/**
 * WeChat Pay's side of a payment: the app's WeChat API handle, through which the SDK's callback
 * activity reads its intent, and the place that activity reports the outcome to. The plan itself
 * comes from the server: a paid order only asks for the user to be reloaded.
 */
class PaymentManager private constructor() {

    val wxapi: IWXAPI
        get() = WechatAuthManager.getInstance().api

    fun notifyPaymentResult() {
        LocalBroadcastManager.getInstance(AppContext.app.applicationContext)
            .sendBroadcast(Intent().apply { action = "user_refresh" })
    }

    fun notifyPaymentError(message: String?) {
        Timber.w("WeChat Pay failed: $message")
    }

    companion object {
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PaymentManager() }

        fun get(): PaymentManager = instance
    }
}
