/*
 * Drives the profile tab: it redraws the header and content from each User emitted by the
 * activity-scoped UserViewModel, and it wires every row to a destination. Destinations are either
 * NavController actions to other profile screens or pages opened in a custom tab through
 * CustomTabsHelper. State is shared with other code in two ways: through the user LiveData, which
 * other fragments of the activity can also reach, and through AppSettings.displayAffiliate, which
 * bindUser reads and clears. The companion helpers receive the fragment explicitly and, being
 * nested in the class, can read its private binding.
 */
package com.mirorix.malus.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import browser.CustomTabsHelper
import com.mirorix.malus.R
import app.ui.binding.ProfileHeaderBinding
import app.ui.binding.ProfileContentBinding
import com.mirorix.malus.plugin.authorization.User
import app.context.AppContext
import app.settings.AppSettings
import viewbinding.ViewBindingDelegate
import app.viewmodel.UserViewModel

class ProfileFragment : Fragment(R.layout.fragment_profile) {

    /**
     * activityViewModels scopes the model to the host activity, so this fragment shares the same
     * UserViewModel instance with the activity's other fragments.
     */
    private val viewModel by activityViewModels<UserViewModel>()

    /**
     * The root binding is the header; the content rows live in its nested contentBinding.
     */
    private val binding by ViewBindingDelegate(this, ProfileHeaderBinding::bind)

    private fun setupClickListeners() {
        val contentBinding = binding.contentBinding
        contentBinding.infoLayout.setOnClickListener { openProfileSettings(this, it) }
        contentBinding.bannerLayout.setOnClickListener { openPrivilege(this, it) }
        contentBinding.activityLabel.setOnClickListener { openCredits(this, it) }
        contentBinding.shareLabel.setOnClickListener { openAffiliate(this, it) }
        contentBinding.appSettingsLabel.setOnClickListener { openAppSettings(this, it) }
        // The ticket handler also receives contentBinding so it can hide the new-ticket mark right
        // after opening the page.
        contentBinding.ticketLabel.setOnClickListener { view ->
            openTicketCenter(this, contentBinding, view)
        }
        contentBinding.feedbackLabel.setOnClickListener { openCustomerService(this, it) }
        binding.profileNoticeButton.setOnClickListener { openNotification(this, it) }
        contentBinding.aboutLabel.setOnClickListener { openAbout(this, it) }
    }

    private fun observeUser() {
        val contentBinding = binding.contentBinding
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, and a
        // recreated view receives the latest user through its new observer.
        viewModel.user.observe(viewLifecycleOwner) { user ->
            bindUser(contentBinding, this, user)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeUser()
        setupClickListeners()
    }

    companion object {
        private fun openProfileSettings(fragment: ProfileFragment, view: View) {
            fragment.findNavController().navigate(R.id.profileToProfileSettingAction)
        }

        private fun openPrivilege(fragment: ProfileFragment, view: View) {
            fragment.findNavController().navigate(R.id.globalPrivilegeAction)
            // Logs a privilege_screen event with no parameters after the navigation request.
            AppContext.firebaseAnalytics.logEvent("privilege_screen", null)
        }

        private fun openCredits(fragment: ProfileFragment, view: View) {
            // requireActivity throws IllegalStateException if the fragment is not attached,
            // whereas openNotification skips the page when context is null.
            CustomTabsHelper.instance.open(fragment.requireActivity(), "https://service.example/app/credits".toUri())
        }

        private fun openAffiliate(fragment: ProfileFragment, view: View) {
            CustomTabsHelper.instance.open(
                fragment.requireActivity(),
                "https://service.example/app/affiliate".toUri()
            )
        }

        private fun openAppSettings(fragment: ProfileFragment, view: View) {
            fragment.findNavController().navigate(R.id.profileToAppSettingsAction)
        }

        private fun openTicketCenter(fragment: ProfileFragment, contentBinding: ProfileContentBinding, view: View) {
            CustomTabsHelper.instance.open(
                fragment.requireActivity(),
                "https://service.example/api/loginZendesk".toUri()
            )
            // This hides the mark only locally; the next user emission recomputes it from
            // newTicketCount and can show it again.
            contentBinding.ticketMarkLabel.isInvisible = true
        }

        private fun openCustomerService(fragment: ProfileFragment, view: View) {
            fragment.findNavController().navigate(R.id.profileToCustomerServiceAction)
        }

        private fun openNotification(fragment: ProfileFragment, view: View) {
            // Sends a local broadcast with action user_refresh before the page opens; only
            // receivers registered with LocalBroadcastManager in this process get it.
            LocalBroadcastManager.getInstance(AppContext.app.applicationContext)
                .sendBroadcast(Intent().setAction("user_refresh"))
            fragment.context?.let {
                CustomTabsHelper.instance.open(it, "https://service.example/app/notification".toUri())
            }
        }

        private fun openAbout(fragment: ProfileFragment, view: View) {
            fragment.findNavController().navigate(R.id.profileToAboutAction)
        }

        private fun bindUser(contentBinding: ProfileContentBinding, fragment: ProfileFragment, user: User) {

            // Each handled plan sets the badge image, the title color and text, and the privilege
            // button's text and background. FREE and TURBO both offer an upgrade, while GAME
            // offers a renewal on the yellow button.
            val role = user.currentPlan
            contentBinding.userName.text = user.displayName
            when (role) {
                User.PlanId.FREE -> {
                    contentBinding.bannerBadge.setImageResource(R.drawable.ic_logo_free)
                    contentBinding.bannerTitle.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.contentColor1
                        )
                    )
                    contentBinding.bannerTitle.setText(R.string.profile_free_user)
                    contentBinding.bannerPrivilege.setText(R.string.profile_privilege_upgrade)
                    contentBinding.bannerPrivilege.setBackgroundResource(R.drawable.bg_privilege_button_yellow)
                }

                User.PlanId.TURBO -> {
                    contentBinding.bannerBadge.setImageResource(R.drawable.ic_logo_turbo)
                    contentBinding.bannerTitle.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.highlightColor2
                        )
                    )
                    contentBinding.bannerTitle.setText(R.string.profile_turbo_user)
                    contentBinding.bannerPrivilege.setText(R.string.profile_privilege_upgrade)
                    contentBinding.bannerPrivilege.setBackgroundResource(R.drawable.bg_privilege_button_blue)
                }

                User.PlanId.GAME -> {
                    contentBinding.bannerBadge.setImageResource(R.drawable.ic_logo_game)
                    contentBinding.bannerTitle.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorPrimary
                        )
                    )
                    contentBinding.bannerTitle.setText(R.string.profile_game_user)
                    contentBinding.bannerPrivilege.setText(R.string.profile_privilege_renew)
                    contentBinding.bannerPrivilege.setBackgroundResource(R.drawable.bg_privilege_button_yellow)
                }
            }

            // isInvisible keeps the mark's space in the layout. A count of 0 hides it, and any
            // other count, negative included, shows it.
            contentBinding.ticketMarkLabel.isInvisible = user.newTicketCount == 0
            // displayAffiliate acts as a one-shot flag: the first bindUser that sees it true shows
            // both marks and clears it, so later emissions leave the marks as they are rather than
            // hiding them.
            if (AppSettings.displayAffiliate) {
                contentBinding.activityMarkLabel.isVisible = true
                contentBinding.shareMarkLabel.isVisible = true
                AppSettings.displayAffiliate = false
            }
            // The notice button is activated while there is at least one unread notification, and
            // it is deactivated again at zero.
            fragment.binding.profileNoticeButton.isActivated = user.unreadNotification > 0

        }
    }
}
