/*
 * Drives the proxy home screen. It watches activity-scoped view models for the user, connection
 * state, current mode, mode list and campaign, and redraws the connect view, mode switch, profile
 * alert, tips and banner from them. Connect taps pass the system VPN consent step and then go to
 * the host activity through ProxyDelegate. Mode picks come back from ModeBottomSheet through
 * DialogListener and end in switchMode. The host activity must implement ProxyDelegate, and every
 * observer is tied to the view lifecycle.
 */
package com.mirorix.malus.proxy

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import app.context.AppContext
import app.settings.AppSettings
import app.viewmodel.StatsViewModel
import app.viewmodel.UserViewModel
import browser.CustomTabsHelper
import coil.Coil
import coil.request.ImageRequest
import com.mirorix.malus.R
import com.mirorix.malus.core.net.TunnelController.TunnelState as ConnectionState
import com.mirorix.malus.data.viewmodel.ModeViewModel
import com.mirorix.malus.data.viewmodel.ModesViewModel
import com.mirorix.malus.helper.campaign.CampaignViewModel
import com.mirorix.malus.helper.campaign.LaunchAd
import com.mirorix.malus.helper.launchad.LaunchAdManager
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.plugin.config.ProxyMode
import com.mirorix.malus.proxy.ui.BannerView
import com.mirorix.malus.proxy.ui.ConnectStateView
import com.mirorix.malus.proxy.ui.DialogListener
import com.mirorix.malus.proxy.ui.ModeBottomSheet
import com.mirorix.malus.proxy.ui.ProxyModeSwitch
import com.mirorix.malus.proxy.ui.TipView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ProxyFragment : Fragment(R.layout.fragment_proxy), DialogListener {

    /**
     * The fragment hands tunnel start, stop and mode-change notices to the host activity through
     * these calls and does not run the tunnel itself.
     */
    interface ProxyDelegate {
        fun startProxy()
        fun stopProxy()
        fun onModeChanged()
    }

    /**
     * Set once in onCreate. Any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var proxyDelegate: ProxyDelegate
    private val userViewModel by activityViewModels<UserViewModel>()
    private val connectionViewModel by activityViewModels<StatsViewModel>()
    private val modeViewModel by activityViewModels<ModeViewModel>()
    private val modesViewModel by activityViewModels<ModesViewModel>()
    private val campaignViewModel by activityViewModels<CampaignViewModel>()
    /**
     * Delegates to AppSettings.displayIntroduction, so reads and writes go to the shared setting,
     * not to a fragment field.
     */
    private var displayIntroduction: Boolean by AppSettings::displayIntroduction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails at creation with IllegalStateException if the host activity does not implement
        // ProxyDelegate, instead of failing later on a connect tap.
        proxyDelegate = (activity as? ProxyDelegate)
            ?: throw IllegalStateException("Activity should implement ProxyDelegate")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 0 matches the startActivityForResult call in toggleConnection. Only an
        // approved VPN consent starts the proxy; a denial or any other request goes to the
        // superclass.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            proxyDelegate.startProxy()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun observeViewModels() {
        userViewModel.user.observe(viewLifecycleOwner) {
            // A null user leaves the icon, background and alert as they were. Any plan other than
            // FREE counts as VIP below.
            if (it == null) return@observe
            // Update profile button icon
            val drawableRes = if (it.currentPlan != User.PlanId.FREE) {
                R.drawable.ic_tag_vip
            } else {
                R.drawable.ic_tag_free
            }
            requireView().findViewById<AppCompatTextView>(R.id.profileButton)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0)

            // Update connect state view background
            val backgroundRes = if (it.currentPlan != User.PlanId.FREE) {
                R.drawable.state_view_vip_background
            } else {
                R.drawable.state_view_free_background
            }
            requireView().findViewById<ConnectStateView>(R.id.connectStateView)
                .setBackgroundResource(backgroundRes)

            // Email is checked before password, so a user missing both sees the bind-email alert
            // first. While an alert shows, the tip view is made invisible, keeping its layout
            // space.
            if (it.email.isEmpty()) {
                // Show alert view
                requireView().findViewById<ConstraintLayout>(R.id.homeProfileAlertView).isVisible =
                    true
                requireView().findViewById<TipView>(R.id.homeTipView).isInvisible = true
                requireView().findViewById<AppCompatTextView>(R.id.homeProfileAlertLabel)
                    .setText(R.string.alert_bind_email)
                requireView().findViewById<AppCompatTextView>(R.id.homeProfileAlertButton)
                    .setOnClickListener(Navigation.createNavigateOnClickListener(R.id.proxyToBindEmailAction))
            } else if (!it.hasPassword) {
                // Show alert view
                requireView().findViewById<ConstraintLayout>(R.id.homeProfileAlertView).isVisible =
                    true
                requireView().findViewById<TipView>(R.id.homeTipView).isInvisible = true
                requireView().findViewById<AppCompatTextView>(R.id.homeProfileAlertLabel)
                    .setText(R.string.alert_setup_password)
                requireView().findViewById<AppCompatTextView>(R.id.homeProfileAlertButton)
                    .setOnClickListener(Navigation.createNavigateOnClickListener(R.id.proxyToSetupPwdAction))
            } else {
                // Hide alert view
                requireView().findViewById<ConstraintLayout>(R.id.homeProfileAlertView).isInvisible =
                    true
                requireView().findViewById<TipView>(R.id.homeTipView).isVisible = true
            }
        }
        // Runs on every state change. Each time the state reaches CONNECTED the intro dialog is
        // attempted, but the displayIntroduction flag lets it show only once.
        connectionViewModel.getStatusData().observe(viewLifecycleOwner) {
            requireView().findViewById<ConnectStateView>(R.id.connectStateView).status = it
            if (it == ConnectionState.CONNECTED) {
                showIntroductionDialog()
            }
        }
        modeViewModel.mode.observe(viewLifecycleOwner) {
            // A non-null mode updates the switch and loads its icon. A null mode stops the proxy
            // instead.
            if (it != null) {
                requireView().findViewById<ProxyModeSwitch>(R.id.proxyModeSwitch).mode = it
                if (it.image.isNotBlank()) {
                    // Converts 24sp to pixels for both the width and height of the icon request.
                    // For example, a scaled density of 2.0 gives 48 px.
                    val imageSize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 24f, resources.displayMetrics
                    ).toInt()
                    val imageView =
                        requireView().findViewById<AppCompatImageView>(R.id.proxyCurrentMode)
                    val imageLoader = Coil.imageLoader(imageView.context)
                    val request = ImageRequest.Builder(imageView.context)
                        .data(it.image)
                        .target(imageView)
                        .size(imageSize, imageSize)
                        .build()
                    imageLoader.enqueue(request)
                }
            } else {
                proxyDelegate.stopProxy()
            }
        }
        modeViewModel.route.observe(viewLifecycleOwner) {
            requireView().findViewById<ConnectStateView>(R.id.connectStateView).route = it
        }
        campaignViewModel.observeCampaign().observe(viewLifecycleOwner) { campaign ->
            if (campaign == null) {
                return@observe
            }
            requireView().findViewById<TipView>(R.id.homeTipView).setupTips(campaign.tips)
            requireView().findViewById<BannerView>(R.id.homeBannerView)
                .bindBanner(campaign.banner) { link ->
                    CustomTabsHelper.instance.open(requireActivity(), Uri.parse(link))
                }
        }
        campaignViewModel.launchAd.observe(viewLifecycleOwner) { ad ->
            handleLaunchAd(ad)
        }
        // Keeps only modes flagged for display. A null list passes null, and setupModeSwitch then
        // does nothing.
        modesViewModel.modes.observe(viewLifecycleOwner) { modes ->
            val enabledModes = modes?.filter { it.display }
            setupModeSwitch(enabledModes)
        }
        requireView().findViewById<ConnectStateView>(R.id.connectStateView).setOnClickListener {
            toggleConnection()
        }
        requireView().findViewById<AppCompatTextView>(R.id.profileButton)
            .setOnClickListener(Navigation.createNavigateOnClickListener(R.id.proxyToProfileAction))
    }

    private fun toggleConnection() {
        // An empty configName means no config is available yet, so the tap only shows a toast.
        if (AppSettings.configName.isEmpty()) {
            Toast.makeText(requireContext(), R.string.toggle_wait_config, Toast.LENGTH_SHORT).show()
            return
        }
        // Any state other than CONNECTED, including a null value before the first update, takes
        // the start path.
        val state = connectionViewModel.getStatusData().value
        if (state == ConnectionState.CONNECTED) {
            proxyDelegate.stopProxy()
        } else {
            // VpnService.prepare returns null when VPN permission is already granted. Otherwise it
            // returns the consent intent, and onActivityResult finishes the start.
            val intent = VpnService.prepare(requireContext())
            if (intent != null) {
                startActivityForResult(intent, 0)
            } else {
                proxyDelegate.startProxy()
            }
        }
    }

    private fun showIntroductionDialog() {
        if (displayIntroduction) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.introduction_title)
                .setMessage(R.string.introduction_message)
                .setPositiveButton(R.string.introduction_confirm, null)
                .show()
            // The flag is cleared as soon as the dialog is shown, so how the user closes it makes
            // no difference.
            displayIntroduction = false
        }
    }

    private fun setupModeSwitch(modes: List<ProxyMode>?) {
        // A null or empty list returns without setting a listener, so a listener from an earlier
        // non-empty list stays in place.
        if (modes.isNullOrEmpty()) {
            return
        }
        requireView().findViewById<ProxyModeSwitch>(R.id.proxyModeSwitch).setOnClickListener {
            // The configName setting is treated as the current mode id. If no mode matches,
            // indexOfFirst gives -1.
            val currentModeId = AppSettings.configName
            val position = modes.indexOfFirst { it.id == currentModeId }
            // The banner is read from the campaign's current value at tap time, so it is null if
            // no campaign has arrived.
            val banner = campaignViewModel.observeCampaign().value?.banner
            val isVip = UserSession.instance.requireUser().currentPlan != User.PlanId.FREE
            // This fragment becomes the listener, so link and mode picks come back through
            // onBannerClicked and onModeSelected.
            ModeBottomSheet.newInstance(modes, position, banner, isVip)
                .also { it.listener = this }
                .show(childFragmentManager)
        }
    }

    /**
     * The sheet is dismissed first. If the fragment is no longer attached, activity is null and
     * the link is not opened.
     */
    override fun onBannerClicked(dialog: DialogFragment, link: String?) {
        dialog.dismiss()
        activity?.let {
            CustomTabsHelper.instance.open(it, Uri.parse(link))
        }
    }

    override fun onModeSelected(dialog: DialogFragment, mode: ProxyMode) {
        dialog.dismiss()
        switchMode(mode)
    }

    private fun switchMode(mode: ProxyMode) {
        // The app-proxy setting and the navigation to the app filter run before the same-mode
        // check, so picking the current app mode again still opens the filter.
        AppSettings.proxyApps = mode.isApp()
        if (mode.isApp()) {
            findNavController().navigate(R.id.proxyToAppFilterAction)
        }
        // Picking the current mode stops here: no setMode call, no delegate notice and no
        // analytics event.
        if (modeViewModel.currentMode == mode) {
            return
        }
        modeViewModel.setMode(mode)
        // The view model is updated before the delegate is told, so the new mode is already set
        // when onModeChanged runs.
        proxyDelegate.onModeChanged()
        AppContext.firebaseAnalytics.logEvent("switch_mode", bundleOf("mode" to mode.id))
    }

    private fun handleLaunchAd(ad: LaunchAd?) {
        // LaunchAdManager decides whether the ad may show. A null ad is ignored.
        if (ad == null) {
            return
        }
        if (LaunchAdManager.get().canShow(ad)) {
            LaunchAdManager.get().show(ad, this)
        }
    }
}
