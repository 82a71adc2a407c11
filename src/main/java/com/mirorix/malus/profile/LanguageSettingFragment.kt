/*
 * Lists the supported languages and, on a tap, sets the app locale through LocaleWrapper and
 * restarts MainActivity in a fresh task. Rows come from the support_language string array.
 * LanguageAdapter receives LocaleWrapper.currentLocale's ordinal as the selected row, so the array
 * order has to match I18nLocale's ordinals.
 */
package com.mirorix.malus.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirorix.malus.MainActivity
import com.mirorix.malus.R
import app.ui.binding.LanguageListBinding
import com.mirorix.malus.helper.i18n.I18nLocale
import language.LanguageAdapter
import app.locale.LocaleWrapper
import viewbinding.ViewBindingDelegate

class LanguageSettingFragment : Fragment(R.layout.fragment_language) {

    private fun applyLanguageAndRestart(index: Int) {
        // Row 0 maps to CHINESE and row 1 to ENGLISH; any other index leaves the locale as it is
        // but still restarts the activity.
        when (index) {
            0 -> LocaleWrapper.setLocale(I18nLocale.CHINESE)
            1 -> LocaleWrapper.setLocale(I18nLocale.ENGLISH)
        }
        // Restart the main activity so the chosen locale is applied
        val launchIntent = Intent(requireContext(), MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK drops the activities of the current task, this
        // fragment's host included, so MainActivity starts alone rather than on top of the old
        // stack.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(launchIntent)
    }

    private fun setupViews() = binding.apply {
        toolbar.toolbar.setNavigationIcon(R.drawable.toolbar_back_arraw)
        toolbar.toolbar.setNavigationOnClickListener { navigateBack(this@LanguageSettingFragment, it) }
        toolbar.toolbar.setTitle(R.string.language_setting)

        val languageSet = resources.getStringArray(R.array.support_language)
        languageListView.layoutManager = LinearLayoutManager(requireContext())
        languageListView.adapter =
            LanguageAdapter(languageSet, LocaleWrapper.currentLocale.ordinal) {
                onLanguageSelected(this@LanguageSettingFragment, it)
            }

        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // getDrawable may return null; in that case the decoration keeps its default divider.
        val dividerDrawable = ResourcesCompat.getDrawable(resources, R.drawable.mode_list_divider, null)
        if (dividerDrawable != null) {
            dividerItemDecoration.setDrawable(dividerDrawable)
        }
        languageListView.addItemDecoration(dividerItemDecoration)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    companion object {

        private fun onLanguageSelected(fragment: LanguageSettingFragment, index: Int) {
            fragment.applyLanguageAndRestart(index)
        }

        private fun navigateBack(fragment: LanguageSettingFragment, view: android.view.View) {
            fragment.findNavController().navigateUp()
        }
    }

    /**
     * Although this is declared last, the delegate is created while the fragment is constructed,
     * so binding is ready when setupViews runs from onViewCreated.
     */
    private val binding: LanguageListBinding by ViewBindingDelegate(this, LanguageListBinding::bind)
}
