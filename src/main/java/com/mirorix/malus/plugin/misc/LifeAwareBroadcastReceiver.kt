/*
 * Binds a LocalBroadcastManager receiver to a lifecycle owner's create and destroy events. This
 * object must be added as an observer of the owner's lifecycle. Each matching broadcast hands only
 * its action string to the handler.
 */
package com.mirorix.malus.plugin.misc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Class to wrap LocalBroadcastManager to be aware of Android Lifecycle
 */
class LifeAwareBroadcastReceiver<T>(
	private val context: T,
	actions: Array<String>,
	handler: (String?) -> Unit
) : DefaultLifecycleObserver where T: Context, T: LifecycleOwner {
	/**
	 * Adapts the handler lambda to BroadcastReceiver, dropping the intent's extras and data.
	 */
	private class ActionForwarder(
		private val handler: (String?) -> Unit
	): BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) = handler(intent.action)
	}

	private val filter = IntentFilter()
	private val receiver: BroadcastReceiver = ActionForwarder(handler)

	init {
		// The filter is built once here and reused on each registration.
		actions.forEach { action -> filter.addAction(action) }
	}

	// Registers the receiver
	override fun onCreate(owner: LifecycleOwner) {
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
	}

	// Unregisters the receiver and stops observing the owner
	override fun onDestroy(owner: LifecycleOwner) {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
		// After destroy, the same instance would need re-adding to observe again.
		owner.lifecycle.removeObserver(this)
	}
}
