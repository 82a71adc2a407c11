/*
 * Application start-up: brackets creation with AppStartMetrics calls, initialises AppContext with
 * MainActivity as its class, posts a notification, and configures NetworkClient.
 */
package com.mirorix.malus

import android.app.Application
import app.context.AppContext
import app.network.NetworkClient
import app.settings.AppSettings
import app.tunnel.Notifier
import io.sentry.android.core.performance.AppStartMetrics

class MalusApp: Application() {
    override fun onCreate() {
        AppStartMetrics.onApplicationCreate(this)
        super.onCreate()
        AppContext.init(this, MainActivity::class)
        Notifier.show(getString(R.string.malus_service_actived), R.drawable.ic_service_active)
        // A non-empty staringEnvironment, which EscapeFragment can set, replaces the two default
        // hosts with that single host; an empty one keeps the defaults.
        NetworkClient.setConfig("play", "Acme", if (AppSettings.staringEnvironment.length > 0) arrayOf(AppSettings.staringEnvironment) else arrayOf("api.vendor.example", "api.vendor-net.example"))
        AppStartMetrics.onApplicationPostCreate(this)
    }

}
