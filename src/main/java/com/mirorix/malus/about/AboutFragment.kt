/*
 * About screen that shows a fixed version label and opens the changelog, terms and privacy pages
 * in custom tabs. It also counts taps on the icon, and ten taps within two seconds navigate to the
 * escape screen through the global action. The tap history lives only in this fragment instance
 * and is lost when the fragment is recreated.
 */
package com.mirorix.malus.about

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import viewbinding.viewBinding
import browser.CustomTabsHelper
import com.mirorix.malus.R
import app.ui.binding.AboutBinding
import java.util.concurrent.TimeUnit

class AboutFragment : Fragment(R.layout.fragment_about) {
    private val binding by viewBinding(AboutBinding::bind)
    /**
     * Holds at most maxTapCount recent tap times, oldest first.
     */
    private var timestamps = mutableListOf<Long>()
    private val maxTapCount = 10
    // Opens the escape screen once the last maxTapCount taps happened within two seconds
    private fun registerTap() {
        timestamps.add(System.currentTimeMillis())
        // Keeping only the last ten makes the window slide: on the 11th tap the first one is
        // dropped, so only the most recent ten taps are timed.
        timestamps = timestamps.takeLast(maxTapCount).toMutableList()
        if (timestamps.size >= maxTapCount) {
            val first = timestamps.first()
            val last = timestamps.last()
            // For example, if the first and last of ten taps are 1900 ms apart, then 1900 <= 2000
            // and the app navigates, but 2100 ms would not. The list is not cleared here, so a
            // further quick tap can navigate again.
            if (last - first <= TimeUnit.SECONDS.toMillis(2)) {
                findNavController().navigate(R.id.globalEscapeAction)
            }
        }
    }
    private fun setupToolbar() {
        val toolbarBinding = binding.toolbarBinding
        toolbarBinding.toolbar.setNavigationIcon(R.drawable.toolbar_back_arraw)
        toolbarBinding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.aboutCurrentVersion.text = "6.1.4"
    }

    private fun setupClickListeners() {
        binding.aboutChangelogLabel.setOnClickListener {
            CustomTabsHelper.instance.open(requireContext(), Uri.parse("https://vendor.example/changelog/android"))
        }

        binding.aboutTermLabel.setOnClickListener {
            CustomTabsHelper.instance.open(requireActivity(), Uri.parse("https://vendor.example/terms"))
        }

        binding.aboutPrivacyLabel.setOnClickListener {
            CustomTabsHelper.instance.open(requireActivity(), Uri.parse("https://vendor.example/privacy"))
        }

        binding.aboutIcon.setOnClickListener {
            registerTap()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupClickListeners()
    }
}
