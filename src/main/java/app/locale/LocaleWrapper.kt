package app.locale

import android.content.Context
import android.content.res.Configuration
import app.settings.AppSettings
import com.mirorix.malus.helper.i18n.I18nLocale
import java.util.Locale

/**
 * The app's language, kept by name in AppSettings "language"; anything but ENGLISH is Chinese.
 */
object LocaleWrapper {
    val currentLocale: I18nLocale
        get() = if (AppSettings.language == I18nLocale.ENGLISH.name) I18nLocale.ENGLISH else I18nLocale.CHINESE

    fun setLocale(locale: I18nLocale) {
        AppSettings.language = locale.name
    }

    /**
     * Puts the language on the context's own resources, so an activity inflates in it.
     */
    fun attach(context: Context) {
        val locale = if (currentLocale == I18nLocale.ENGLISH) Locale.ENGLISH else Locale.SIMPLIFIED_CHINESE
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
