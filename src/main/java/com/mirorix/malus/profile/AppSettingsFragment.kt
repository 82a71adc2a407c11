/*
 * Builds the app settings screen: back navigation, an IPv6 switch bound to
 * AppSettings.ipv6Enabled, a network diagnosis page opened in a custom tab, and a language label
 * that leads to the language screen. All of it is wired once from onViewCreated through
 * setupToolbar. The companion helpers take the fragment as an argument because they run without an
 * instance of their own.
 */
package com.mirorix.malus.profile

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import browser.CustomTabsHelper
import com.mirorix.malus.R
import app.ui.binding.AppSettingsBinding
import com.mirorix.malus.helper.i18n.I18nLocale
import app.settings.AppSettings
import viewbinding.ViewBindingDelegate

class AppSettingsFragment : Fragment(R.layout.fragment_app_settings) {

    companion object {

        private fun navigateBack(fragment: AppSettingsFragment, view: View) {
            fragment.findNavController().navigateUp()
        }

        /**
         * Writes each toggle straight to AppSettings.ipv6Enabled; the button argument is not used.
         */
        private fun onIpv6SwitchChanged(button: CompoundButton, checked: Boolean) {
            AppSettings.ipv6Enabled = checked
        }

        private fun openNetworkDiagnosis(fragment: AppSettingsFragment, view: View) {
            fragment.context?.let {
                CustomTabsHelper.instance.open(it, "https://service.example/app/check".toUri())
            }
        }
    }

    private val binding by ViewBindingDelegate(this, AppSettingsBinding::bind)

    private fun setupToolbar() = binding.apply {
        toolbar.toolbar.setNavigationIcon(R.drawable.toolbar_back_arraw)
        toolbar.toolbar.setNavigationOnClickListener { navigateBack(this@AppSettingsFragment, it) }
        toolbar.toolbar.setTitle(R.string.app_settings_title)

        // The stored value is applied before the listener is attached, so this first assignment
        // does not call back into onIpv6SwitchChanged.
        ipv6Switch.isChecked = AppSettings.ipv6Enabled
        ipv6Switch.setOnCheckedChangeListener { button, checked -> onIpv6SwitchChanged(button, checked) }

        diagnosisLabel.setOnClickListener { openNetworkDiagnosis(this@AppSettingsFragment, it) }

        // Assumes the support_language array lists names in I18nLocale ordinal order. A stored
        // language of "ENGLISH" picks languageSet[ENGLISH.ordinal], and any value matching neither
        // name shows the Chinese entry.
        val languageSet = resources.getStringArray(R.array.support_language)
        languageLabel.text = when (AppSettings.language) {
            I18nLocale.CHINESE.name -> languageSet[I18nLocale.CHINESE.ordinal]
            I18nLocale.ENGLISH.name -> languageSet[I18nLocale.ENGLISH.ordinal]
            else -> languageSet[I18nLocale.CHINESE.ordinal]
        }
        // createNavigateOnClickListener finds the NavController from the clicked view and runs the
        // action to the language screen.
        languageLabel.setOnClickListener(Navigation.createNavigateOnClickListener(R.id.appSettingsToLanguageSettingAction))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }
}
