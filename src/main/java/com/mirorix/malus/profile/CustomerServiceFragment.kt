/*
 * Shows the customer service screen with three entries: a documentation page opened in a custom
 * tab, and two support entries gated by the user's plan. For each gated entry, the session user's
 * currentPlan is compared with a threshold plan. A user at or above the threshold gets the
 * service, and anyone below gets an AccessDialogs upgrade dialog carrying the matching
 * Route.BindStatus.
 */
package com.mirorix.malus.profile

import app.access.AccessDialogs
import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import browser.CustomTabsHelper
import com.mirorix.malus.R
import app.ui.binding.CustomerServiceBinding
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.plugin.config.Route
import game.GameServiceHelper
import viewbinding.ViewBindingDelegate

class CustomerServiceFragment : Fragment(R.layout.fragment_customer_service) {

    companion object {

        private fun navigateBack(fragment: CustomerServiceFragment, view: View) {
            fragment.findNavController().navigateUp()
        }

        /**
         * context?.let turns the click into a no-op when the fragment has no context.
         */
        private fun openSupportWeb(fragment: CustomerServiceFragment, view: View) {
            fragment.context?.let {
                CustomTabsHelper.instance.open(it, "https://service.example/support".toUri())
            }
        }

        private fun onTurboSupportClick(fragment: CustomerServiceFragment, view: View) {
            fragment.contactSupport()
        }

        private fun onGameSupportClick(fragment: CustomerServiceFragment, view: View) {
            fragment.openGameService()
        }
    }

    private val binding by ViewBindingDelegate(this, CustomerServiceBinding::bind)

    /**
     * The >= check relies on PlanId ordering: any plan comparing at or above TURBO opens the
     * support page, and lower plans get the UPGRADE_TURBO dialog, which is given this fragment.
     */
    private fun contactSupport() {
        val user = UserSession.instance.requireUser()
        if (user.currentPlan >= User.PlanId.TURBO) {
            context?.let {
                CustomTabsHelper.instance.open(it, "https://service.example/app/support".toUri())
            }
        } else {
            AccessDialogs.showAccessDialog(Route.BindStatus.UPGRADE_TURBO, this)
        }
    }

    /**
     * This is the same gate as contactSupport, with GAME as the threshold; users who pass get
     * GameServiceHelper's launcher instead of a web page.
     */
    private fun openGameService() {
        val user = UserSession.instance.requireUser()
        if (user.currentPlan >= User.PlanId.GAME) {
            GameServiceHelper.launcher.open()
        } else {
            AccessDialogs.showAccessDialog(Route.BindStatus.UPGRADE_GAME, this)
        }
    }

    private fun setupViews() = binding.apply {
        toolbar.toolbar.setNavigationIcon(R.drawable.toolbar_back_arraw)
        toolbar.toolbar.setNavigationOnClickListener { navigateBack(this@CustomerServiceFragment, it) }
        toolbar.toolbar.setTitle(R.string.customer_service_title)
        documentLabel.setOnClickListener { openSupportWeb(this@CustomerServiceFragment, it) }
        // The feedback label leads to the TURBO-gated support, and the support label leads to the
        // GAME-gated game service.
        feedbackLabel.setOnClickListener { onTurboSupportClick(this@CustomerServiceFragment, it) }
        supportLabel.setOnClickListener { onGameSupportClick(this@CustomerServiceFragment, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
