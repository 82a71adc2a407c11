/*
 * Shows the tunnel's notifications. Constructing a Notifier puts the service in the foreground,
 * close takes that notification away, notifyExpired posts an expiry notice, and the companion's
 * show posts a status notice without needing the service. Each kind has its own fixed id (1, 2 or
 * 3), so posting it again replaces the earlier notice of that kind instead of adding another. All
 * three are made by build, titled with the app name, and open the app's entry point when tapped.
 */
package app.tunnel

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import app.context.AppContext
import com.mirorix.malus.R

/**
 * The tunnel's notifications: while a session lives, the service runs in the foreground under
 * the "tunnel-service" channel; expiry is told on the "tunnel-expired-service" channel.
 */
class Notifier(private val service: Service) {
    init {
        // Creating the object is what enters the foreground, and there is no separate start call.
        service.startForeground(SESSION_ID, build("tunnel-service", service.getString(R.string.notification_tunnel_connected), R.drawable.ic_service_active))
    }

    fun close() {
        // STOP_FOREGROUND_REMOVE also removes the session notification, not just the foreground
        // state.
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
    }

    fun notifyExpired() {
        manager().notify(EXPIRED_ID, build("tunnel-expired-service", service.getString(R.string.notification_tunnel_expired), R.drawable.ic_service_active))
    }

    companion object {
        private const val SESSION_ID = 1
        private const val EXPIRED_ID = 2
        private const val ACTIVE_ID = 3

        private fun manager() = ContextCompat.getSystemService(AppContext.app, NotificationManager::class.java)!!

        private fun build(channel: String, text: String, @DrawableRes icon: Int): Notification =
            NotificationCompat.Builder(AppContext.app, channel)
                .setSmallIcon(icon)
                .setContentTitle(AppContext.app.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(AppContext.createEntryPointIntent(AppContext.app))
                .build()

        fun show(text: String, @DrawableRes icon: Int) {
            manager().notify(ACTIVE_ID, build("tunnel-service", text, icon))
        }
    }
}
