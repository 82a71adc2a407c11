package com.mirorix.malus.plugin.misc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.g_2
import androidx.lifecycle.t

/**
 * Class to wrap LocalBroadcastManager to be aware of Android Lifecycle
 */
class LifeAwareBroadcastReceiver<T>(
	private val context: T,
	actions: Array<String>,
	constructor: (String?) -> Unit
) : g_2 where T: Context, T: t {
	private class ActionForwarder(
		private val handler: (String?) -> Unit
	): BroadcastReceiver() {
		/**
		 * Only the action string reaches the handler; extras are not passed on.
		 */
		override fun onReceive(context: Context, intent: Intent) = handler(intent.action)
	}

	private val filter = IntentFilter()
	private val receiver: BroadcastReceiver = ActionForwarder(constructor)

	init {
		// All actions share one filter, so a single registration receives every one of them.
		actions.forEach { action -> filter.addAction(action) }
	}

	// Registers the receiver
	override fun b(owner: t) {
		d.p.a.a.a(context).a(receiver, filter)
	}

	// Unregisters the receiver and stops observing the owner
	override fun e(owner: t) {
		d.p.a.a.a(context).a(receiver)
		// Observing stops here, so the receiver is registered again only if this object is added
		// back to a lifecycle.
		owner.lifecycle.b(this)
	}
}
