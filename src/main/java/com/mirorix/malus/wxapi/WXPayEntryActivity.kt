/*
 * Activity that the WeChat SDK opens to deliver a payment response. Each incoming intent goes to
 * the shared API object held by PaymentManager, which then calls back onResp. Whatever the outcome
 * of a non-null response, the activity closes itself.
 */
package com.mirorix.malus.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.mirorix.malus.payment.PaymentManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PaymentManager.get().wxapi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so getIntent returns the newest one instead of the launch
        // intent.
        setIntent(intent)
        PaymentManager.get().wxapi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        if (resp != null) {
            // Only responses whose type is 5 reach PaymentManager, but any non-null response
            // finishes the activity.
            if (resp.type == 5) {
                // Code -2 triggers no notification and 0 reports success; any other code reports
                // an error carrying resp.errStr.
                when (resp.errCode)   {
                    -2 -> Unit
                    0 -> PaymentManager.get().notifyPaymentResult()
                    else -> PaymentManager.get().notifyPaymentError(resp.errStr)
                }
            }
            finish()
        }
    }
}
