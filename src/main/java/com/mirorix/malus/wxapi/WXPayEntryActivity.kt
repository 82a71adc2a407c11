package com.mirorix.malus.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.mirorix.malus.payment.PaymentManager
import f.c.a.a.b.a
import f.c.a.a.b.b
import f.c.a.a.f.d_2

class WXPayEntryActivity : Activity(), d_2 {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PaymentManager.get().wxapi.a(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later getIntent() calls then see the newest intent.
        setIntent(intent)
        PaymentManager.get().wxapi.a(intent, this)
    }

    override fun a(req: a?) {

    }

    override fun a(resp: b?) {
        if (resp != null) {
            // Only responses whose a() returns 5 reach PaymentManager, but any non-null response
            // finishes the activity.
            if (resp.a() == 5) {
                when (resp.a)   {
                    -2 -> Unit
                    0 -> PaymentManager.get().notifyPaymentResult()
                    else -> PaymentManager.get().notifyPaymentError(resp.b_3)
                }
            }
            finish()
        }
    }
}
