/*
 * Forwards local broadcasts whose action matches any of the given strings to a handler, for the
 * span of a lifecycle. The receiver is registered on create. On destroy it is unregistered and the
 * observer removes itself from the owner.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class ActionBroadcastObserver(
    private val context: Context,
    actions: Array<String>,
    handler: (String?) -> Unit
) : DefaultLifecycleObserver {
    /**
     * Passes on only the intent's action, which is nullable, so the handler must accept null.
     */
    private class ActionReceiver(private val callback: (String?) -> Unit) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            callback(intent.action)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
        owner.lifecycle.removeObserver(this)
    }

    private val filter: IntentFilter
    private val receiver: BroadcastReceiver

    /**
     * The filter and the single receiver are built at construction, so both exist before onCreate
     * registers them, and the same instance is later unregistered.
     */
    init {
        filter = IntentFilter()
        for (actionString in actions) {
            filter.addAction(actionString)
        }
        receiver = ActionReceiver(handler)
    }
}
