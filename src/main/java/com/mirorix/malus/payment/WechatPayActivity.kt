package com.mirorix.malus.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import f.c.a.a.f.d_2

/**
 * Help finish the payment process
 */
class WechatPayActivity: Activity(), d_2 {
	/**
	 * Nothing happens for a null response; any other response closes the activity whatever its
	 * type.
	 */
	override fun a(resp: f.c.a.a.b.b?) {
		resp?.let {
			if (it.a() == 5) {
				when(it.a) {
					0 -> PayManager.instance().cancel()
					-2 -> {}
					else -> PayManager.instance().onError(it.b_3)
				}
			}
			finish()
		}
	}

	override fun a(req: f.c.a.a.b.a?) { /* unused */ }

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)

		val wxApi = PayManager.instance().wxApi()
		wxApi.a(intent, this)
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// Stores the new intent so later getIntent() calls return this delivery, not the one that
		// created the activity.
		setIntent(intent)

		val wxApi = PayManager.instance().wxApi()
		wxApi.a(intent, this)
	}
}
