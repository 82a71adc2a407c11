/*
 * Relays WeChat SDK callbacks to PaymentManager: on creation and on each new intent, the shared
 * SDK API parses the intent and calls back onResp, which reports the outcome and closes the
 * activity.
 */
package com.mirorix.malus.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * Help finish the payment process
 */
class WechatPayActivity: Activity(), IWXAPIEventHandler {
	override fun onResp(resp: BaseResp?) {
		resp?.let {
			// Other response types close the activity without reporting.
			if (it.type == 5) {
				when(it.errCode) {
					// Code -2 is ignored; any other nonzero code passes errStr as the error.
					0 -> PaymentManager.get().notifyPaymentResult()
					-2 -> {}
					else -> PaymentManager.get().notifyPaymentError(it.errStr)
				}
			}
			finish()
		}
	}

	override fun onReq(req: BaseReq?) { /* unused */ }

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)

		val wxApi = PaymentManager.get().wxapi
		wxApi.handleIntent(intent, this)
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// Updates getIntent so later reads see the newest intent.
		setIntent(intent)

		val wxApi = PaymentManager.get().wxapi
		wxApi.handleIntent(intent, this)
	}
}
