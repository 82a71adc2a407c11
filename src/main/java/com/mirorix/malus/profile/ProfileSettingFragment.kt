/*
 * Shows the signed-in user's profile settings and turns taps into navigation, WeChat binding,
 * logout or account deletion. Every label is redrawn by bindUserInfo from each User that the
 * activity-scoped UserViewModel emits. WeChat binding goes startWechatAuth, then AuthSpec calls
 * onAuthResult with a code, and bindWechat sends that code to ProfileApi and pushes the returned
 * user into the view model, which redraws the screen. Logout and a successful deletion both end by
 * sending a local "user_logout" broadcast. Deletion is reached only through the toolbar menu and a
 * confirmation dialog, and each network call runs in lifecycleScope behind a ProgressDialog.
 */
package com.mirorix.malus.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import app.context.AppContext
import com.mirorix.malus.R
import com.mirorix.malus.auth.AuthAccountType
import app.ui.binding.ProfileSettingsBinding
import com.mirorix.malus.helper.profile.ProfileApi
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.widget.ProgressDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import app.network.Result
import app.login.AuthCallback
import app.login.AuthSpec
import app.login.AuthSpec.Provider
import timber.log.Timber
import viewbinding.viewBinding
import app.viewmodel.UserViewModel

class ProfileSettingFragment :
        Fragment(R.layout.fragment_profile_setting),
        AuthCallback {

    private val binding by viewBinding(ProfileSettingsBinding::bind)
    /**
     * activityViewModels shares one instance with the host activity, so a user set here is seen by
     * other fragments of that activity too.
     */
    private val viewModel: UserViewModel by activityViewModels()

    /**
     * The code comes from onAuthResult. A response code of 0 with data updates the user, and a
     * code of 0 without data only logs a warning. A non-zero code toasts the server's exception
     * when toException yields one, and a transport failure toasts a generic message.
     */
    private fun bindWechat(code: String) {
        val loader = ProgressDialog(getString(R.string.bind_wechat_loading))
        loader.showDialog(parentFragmentManager)
        lifecycleScope.launch {
            when (val result = ProfileApi.bindWechat(code)) {
                is Result.Success -> {
                    if (result.value.code == 0) {
                        val user = result.value.data ?: run {
                            Timber.w("API: bindWechat succeeded with data being nil")
                            loader.dismiss()
                            // return@launch skips the dismiss at the end of the coroutine, so the
                            // loader has to be closed here first.
                            return@launch
                        }
                        // Setting the user fires the observer from setupViews, which reruns
                        // bindUserInfo and swaps the bind button for the WeChat label.
                        viewModel.setUser(user)
                    } else {
                        result.value.toException()?.let {
                            Timber.d(it)
                            Toast.makeText(requireContext(), it.toString(), Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
                is Result.Failure -> {
                    Timber.d(result.exception)
                    Toast.makeText(
                        requireContext(),
                        R.string.profile_bind_wechat_failed,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
            // Reached by every branch except the missing-data one above.
            loader.dismiss()
        }
    }

    private fun deleteAccount() {
        val loader = ProgressDialog(getString(R.string.delete_account_loading))
        loader.showDialog(parentFragmentManager)
        lifecycleScope.launch {
            when (val result = UserSession.instance.deleteUser()) {
                is Result.Success -> {
                    if (result.value.code == 0) {
                        // Actively log out:
                        Intent().also { intent ->
                            intent.action = "user_logout"
                            // The fragment does not navigate away itself; whatever receives
                            // "user_logout" reacts to it, the same as with the logout button.
                            LocalBroadcastManager.getInstance(AppContext.app.applicationContext)
                                .sendBroadcast(intent)
                        }
                    } else {
                        result.value.toException()?.let {
                            Timber.d(it)
                            Toast.makeText(requireContext(), it.toString(), Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
                is Result.Failure -> {
                    Timber.d(result.exception)
                    Toast.makeText(
                        requireContext(),
                        R.string.active_card_failed,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
            // Closes the loader after every branch, success or failure.
            loader.dismiss()
        }
    }

    private fun setupViews() {
        binding.toolbar.toolbar.apply {
            setNavigationIcon(R.drawable.toolbar_back_arraw)
            setNavigationOnClickListener { navigateBack() }
            setTitle(R.string.profile_setting_title)
            inflateMenu(R.menu.profile_setting_menu)
            setOnMenuItemClickListener { handleMenuItemClick(it) }
        }

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, and
        // every emission rebinds all labels.
        viewModel.user.observe(viewLifecycleOwner) { bindUserInfo(it) }

        binding.profileBindWechatButton.setOnClickListener { startWechatAuth() }

        binding.profileLogoutButton.setOnClickListener { logout() }
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * Returns true only for the delete item, which tells the toolbar the click was handled; any
     * other item is reported as unhandled.
     */
    private fun handleMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.profileDelete -> {
                showDeleteAccountDialog()
                true
            }
            else -> false
        }
    }

    /**
     * An empty email or mobile turns that label into a highlighted link to its bind screen. A
     * non-empty one shows the value and removes the click listener, so a bound account cannot be
     * re-bound from here.
     */
    private fun bindUserInfo(user: User) {
        // Reset-password is hidden while no email is bound.
        if (user.email.isEmpty()) {
            binding.profileSettingResetPwdLabel.visibility = View.GONE
            binding.profileSettingEmailLabel.setText(R.string.profile_setting_bind_email)
            binding.profileSettingEmailLabel.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.highlightColor1)
            )
            binding.profileSettingEmailLabel.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_chevron_right,
                0
            )
            binding.profileSettingEmailLabel.setOnClickListener { navigateToBindEmail() }
        } else {
            binding.profileSettingResetPwdLabel.visibility = View.VISIBLE
            binding.profileSettingEmailLabel.text = user.email
            binding.profileSettingEmailLabel.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.contentColor2)
            )
            binding.profileSettingEmailLabel.setOnClickListener(null)
        }
        // The bind button group and the WeChat label are shown one at a time, depending on whether
        // a WeChat name exists.
        if (user.wechatName.isEmpty()) {
            binding.profileBindWechatGroup.visibility = View.VISIBLE
            binding.profileSettingWechatLabel.visibility = View.GONE
        } else {
            binding.profileBindWechatGroup.visibility = View.GONE
            binding.profileSettingWechatLabel.visibility = View.VISIBLE
        }

        if (user.mobile.isEmpty()) {
            binding.profileSettingMobileLabel.setText(R.string.profile_setting_bind_mobile)
            binding.profileSettingMobileLabel.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.highlightColor1)
            )
            binding.profileSettingMobileLabel.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_chevron_right,
                0
            )
            binding.profileSettingMobileLabel.setOnClickListener { navigateToBindMobile() }
        } else {
            // The mask keeps the first six and last four characters. For an 11-character number
            // such as 13812345678, indices 6 until 7 become "****", giving 138123****5678. At
            // exactly 10 characters the stars are inserted with nothing removed; below 10 only the
            // first half of what comes before the last four is kept.
            binding.profileSettingMobileLabel.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.contentColor2)
            )
            // Mask the middle digits of the mobile number
            val maskEnd = (user.mobile.length - 4).coerceAtLeast(0)
            // Shorter numbers still get the stars: for 12345678, maskEnd is 4 and the start is 2,
            // giving 12****5678. For a 3-character value, maskEnd is coerced to 0, so the stars
            // are simply prepended.
            binding.profileSettingMobileLabel.text =
                user.mobile.replaceRange(if (maskEnd < 6) maskEnd / 2 else 6, maskEnd, "****")
            binding.profileSettingMobileLabel.setOnClickListener(null)
        }

        binding.profileSettingIdLabel.text = user.uid
        // The lambda captures the user of this emission, and the next emission replaces it.
        binding.profileSettingIdLabel.setOnClickListener { copyUserId(user) }

        // The template takes the current device count first and the maximum second.
        binding.profileSettingDeviceLabel.text =
                getString(
                    R.string.profile_setting_device_template,
                    user.currentDeviceCount,
                    user.maxDeviceCount
                )

        binding.profileSettingBandwidthLabel.text =
                getString(R.string.profile_setting_bandwidth_template, user.bandwidth)

        // Both titles open the same password screen; only the wording depends on whether a
        // password exists.
        binding.profileSettingResetPwdLabel.setText(
            if (user.hasPassword) {
                R.string.reset_pwd_title
            } else {
                R.string.set_pwd_title
            }
        )
        binding.profileSettingResetPwdLabel.setOnClickListener { navigateToPassword() }

        // planExpiredAt is read as epoch milliseconds by Date and formatted in the default locale
        // and time zone. Users without an active plan see the free-user text instead.
        binding.profileSettingExpiredLabel.text = if (user.hasActivePlan) {
            SimpleDateFormat(
                "yyyy.MM.dd",
                Locale.getDefault()
            ).format(Date(user.planExpiredAt))
        } else {
            getString(R.string.profile_free_user)
        }
    }

    private fun navigateToBindEmail() {
        findNavController().navigate(
            ProfileSettingDirections.toBindEmailAction(AuthAccountType.EMAIL)
        )
    }

    private fun navigateToBindMobile() {
        // The bind-email action also serves mobile; the AuthAccountType argument tells the
        // destination which kind of account to bind.
        findNavController().navigate(
            ProfileSettingDirections.toBindEmailAction(AuthAccountType.MOBILE)
        )
    }

    private fun copyUserId(user: User) {
        // Both blocks do nothing if the fragment is detached, so a late tap neither copies nor
        // toasts.
        context?.also {
            val clipboard = ContextCompat.getSystemService(it, ClipboardManager::class.java)
            val clip =
                ClipData.newPlainText("Malus", user.uid)
            clipboard?.setPrimaryClip(clip)
        }
        context?.also {
            Toast.makeText(
                it,
                R.string.profile_user_id_copied,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun navigateToPassword() {
        findNavController().navigate(
            ProfileSettingDirections.toResetPwdAction()
        )
    }

    private fun startWechatAuth() {
        // The fragment is passed both as the host and as the AuthCallback, so the result arrives
        // in onAuthResult.
        AuthSpec.instance.loginWithWechat(this, this)
    }

    private fun logout() {
        // The button swap gives feedback while the broadcast is handled, and nothing in this class
        // makes the button visible again.
        binding.profileLogoutButton.visibility = View.INVISIBLE
        binding.logoutProgressBar.visibility = View.VISIBLE
        Intent().also { intent ->
            intent.action = "user_logout"
            LocalBroadcastManager.getInstance(AppContext.app.applicationContext)
                .sendBroadcast(intent)
        }
    }

    private fun showDeleteAccountDialog() {
        MaterialAlertDialogBuilder(requireActivity()).apply {
            setTitle(R.string.delete_account_alert_title)
            setMessage(R.string.delete_account_alert_message)
            setPositiveButton(R.string.delete_account_alert_confirm) { dialog, _ ->
                confirmDeleteAccount(dialog)
            }
            // A null listener means cancel just closes the dialog.
            setNegativeButton(R.string.delete_account_alert_cancel, null)
        }.show()
    }

    private fun confirmDeleteAccount(dialog: DialogInterface) {
        // The alert is closed before the deletion loader is shown, so the two dialogs never
        // overlap.
        dialog.dismiss()
        deleteAccount()
    }

    override fun onAuthResult(type: Provider, outcome: Result<String>) {
        // Results from other providers are ignored, since this screen only binds WeChat.
        if (type != Provider.WECHAT) {
            return
        }
        // A failed authorization is only logged, and the user sees no message.
        when (outcome) {
            is Result.Success -> {
                bindWechat(outcome.value)
            }
            is Result.Failure -> Timber.d(outcome.exception)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are wired only once the view exists, because the binding and viewLifecycleOwner
        // need it.
        setupViews()
    }
}
