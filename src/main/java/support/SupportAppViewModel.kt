package support

import androidx.lifecycle.ViewModel
import com.mirorix.malus.plugin.config.ConfigInfoDatabase
import com.mirorix.malus.plugin.config.SupportApp

/**
 * Keeps the support apps of the remote config (appRules) in the SupportApp table, where the app
 * filter and the tunnel config request read them.
 */
class SupportAppViewModel : ViewModel() {
    fun setSupportApps(apps: List<SupportApp>?) {
        // A config without appRules leaves the stored apps as they are.
        if (apps == null) return
        ConfigInfoDatabase.supportAppDao().setApps(apps)
    }
}
