package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.settings.AppSettings
import com.mirorix.malus.plugin.config.ConfigInfoDatabase
import com.mirorix.malus.plugin.config.SupportApp

/**
 * The support apps and which of them go through the tunnel. The choice is the individualApps
 * setting, one package name per line, which the tunnel reads.
 */
class AppFilterViewModel : ViewModel() {
    val apps: LiveData<List<SupportApp>> =
        MutableLiveData(ConfigInfoDatabase.supportAppDao().getApps().orEmpty())

    private val allowedPackages: List<String>
        get() = AppSettings.individualApps.lines().filter { it.isNotEmpty() }

    fun isAllowed(app: SupportApp): Boolean = allowedPackages.contains(app.packageName)

    fun toggle(app: SupportApp) {
        val packages = if (isAllowed(app)) {
            allowedPackages - app.packageName
        } else {
            allowedPackages + app.packageName
        }
        AppSettings.individualApps = packages.joinToString("\n")
    }
}
