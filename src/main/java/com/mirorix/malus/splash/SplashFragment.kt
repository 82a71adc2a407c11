/*
 * Splash screen that waits three seconds whenever its view is resumed. Signed-in users then go to
 * the main screen, possibly after an interstitial ad, and everyone else goes to the guide screen
 * through the nav graph.
 */
package com.mirorix.malus.splash

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.ads.AdManager
import app.settings.AppSettings
import com.mirorix.malus.R
import com.mirorix.malus.plugin.authorization.UserSession
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.auth.AuthAware

class SplashFragment : Fragment(R.layout.fragment_splash) {
    private lateinit var hostDelegate: AuthAware

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must implement AuthAware. The check runs in onCreate, so every later
        // navigation can use hostDelegate.
        hostDelegate = activity as? AuthAware
            ?: throw IllegalStateException("Activity should implement AuthAware")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Leaving RESUMED cancels the delay, and resuming restarts it, so the full 3000 ms is
            // counted again after each return.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                delay(3000)
                startLaunchFlow()
            }
        }
    }

    private fun startLaunchFlow() {
        if (UserSession.instance.hasUser) {
            // takeIf turns showInterstitial's false result into a direct navigateToMain call. A
            // true result leaves navigation to the callback.
            if (AppSettings.displayInterstitialAd) {
                // Continue right away when no interstitial was shown
                AdManager.getInstance().showInterstitial(requireActivity()) { hostDelegate.navigateToMain() }
                    .takeIf { !it }?.run { hostDelegate.navigateToMain() }
            } else {
                hostDelegate.navigateToMain()
            }
        } else {
            findNavController().navigate(R.id.splashToGuideAction)
        }
    }
}
