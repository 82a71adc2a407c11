/*
 * Application whose base context is device-protected storage and which returns itself as its
 * application context.
 */
package app.context

import android.app.Application
import android.content.Context

internal class DeviceProtectedApplication(context: Context) : Application() {
    init {
        attachBaseContext(context.createDeviceProtectedStorageContext())
    }

    override fun getApplicationContext(): DeviceProtectedApplication = this
}
