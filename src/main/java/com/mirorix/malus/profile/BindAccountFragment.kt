/*
 * Lets the user attach an email address or a mobile number to their profile: the navigation
 * argument picks which one, the screen sends a verification code to it, and then the code and a
 * password are submitted. onViewCreated applies the account type and wires the buttons, and each
 * button checks the input first. requestCode may detour through a captcha before the code is sent,
 * and a sent code starts a 60-second countdown on the code button. A successful bind stores the
 * returned user in the shared view model, then the fragment navigates back.
 */
package com.mirorix.malus.profile

import android.view.View
import android.widget.Toast
import android.os.Bundle
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionManager
import app.network.Result
import app.ui.binding.BindEmailScreenBinding
import com.mirorix.malus.R
import com.mirorix.malus.auth.AuthAccountType
import com.mirorix.malus.auth.AuthAccountType.EMAIL
import com.mirorix.malus.auth.AuthAccountType.MOBILE
import com.mirorix.malus.helper.profile.Captcha
import com.mirorix.malus.helper.profile.ProfileApi
import viewbinding.ViewBindingDelegate
import app.viewmodel.UserViewModel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import timber.log.Timber

class BindAccountFragment : Fragment(R.layout.fragment_bind_account) {
    /**
     * The view model is scoped to the activity, so the user set after binding is visible to other
     * screens of the same activity that use it.
     */
    private val viewModel: UserViewModel by activityViewModels()

    private val binding by ViewBindingDelegate(this, BindEmailScreenBinding::bind)

    private val navArgs by navArgs<BindAccountFragmentArgs>()

    /**
     * Decides which input group is shown, which field requestCode sends and which check
     * validateInput runs; onViewCreated replaces this default from the navigation arguments.
     */
    private var accountType = AuthAccountType.EMAIL

    /**
     * Only called after validateInput passes. Both the email and the mobile strings are sent
     * whatever the account type. A password under 8 characters stops here with a toast, before any
     * loading state is shown.
     */
    private fun submitBinding() {
        val email = binding.emailInput.text.toString()
        val mobile = getString(R.string.mobile_template, binding.mobileCountryCodeInput.text, binding.mobileInput.text)
        val passcode = binding.emailCodeInput.text.toString()
        val password = binding.emailPwdInput.text.toString()

        if (password.length < 8) {
            Toast.makeText(requireContext(), R.string.invalidate_password, Toast.LENGTH_SHORT).show()
            return
        }

        setConfirmLoading(true)

        // @formatter:off
        lifecycleScope.launch {
            when (val r = ProfileApi.bindAccount(email, mobile, passcode, password)) {
                is Result.Success   -> if (r.value.code == 0) {
                    // A success code without user data is logged and ends the coroutine here, with
                    // the confirm button back.
                    val user = r.value.data ?: return@launch Timber.e("API: bindEmail succeeded with data being nil").also { setConfirmLoading(false) }

                    // The user is stored before navigating up, so the previous screen can show the
                    // bound account when it returns.
                    viewModel.setUser(user)

                    findNavController().navigateUp()
                    Toast.makeText(requireContext(), R.string.bind_account_succeed, Toast.LENGTH_SHORT).show()
                } else r.value.toException()?.let { Timber.d(it); Toast.makeText(requireContext(), it.toString(), Toast.LENGTH_SHORT).show() }

                is Result.Failure   -> { Timber.d(r.exception); Toast.makeText(requireContext(), R.string.bind_account_failed, Toast.LENGTH_SHORT).show() }
            }

            // Reached after the error branches and after a success with user data. The
            // missing-data path returns earlier and restores the button itself.
            setConfirmLoading(false)
        }
        // @formatter:on
    }

    /**
     * Only the field for the current account type is filled in; the other is sent as null.
     */
    private fun requestCode() {
        val email = if (accountType == AuthAccountType.EMAIL) binding.emailInput.text.toString() else null
        val mobile = if (accountType == AuthAccountType.MOBILE) getString(
            R.string.mobile_template,
            binding.mobileCountryCodeInput.text,
            binding.mobileInput.text
        ) else null

        setCodeLoading(true)
        // @formatter:off
        lifecycleScope.launch {
            // A zero code starts the countdown. Any other code shows a toast only if toException
            // yields an error. If that error is 11138 and captcha data came back, the captcha is
            // shown instead of the toast.
            when (val r = ProfileApi.sendBindPasscode(email, mobile)) {
                is Result.Success   -> if (r.value.code == 0) startCountdown()
                                       else {
                                            val captcha = r.value.data
                                            val ex = r.value.toException()
                                            if (ex != null) {
                                                // 11138: a captcha has to be solved before the code is sent
                                                if (ex.code == 11138 && captcha?.data != null) handleCaptcha(email, mobile, captcha)
                                                else { Timber.d(ex); Toast.makeText(requireContext(), ex.toString(), Toast.LENGTH_SHORT).show() }
                                            }
                                       }

                is Result.Failure   -> { Timber.d(r.exception); Toast.makeText(requireContext(), R.string.bind_account_fetch_code_failed, Toast.LENGTH_SHORT).show() }
            }

            // handleCaptcha only opens the captcha and returns, so the code button comes back
            // before the captcha is answered. The captcha callback restores it again after its own
            // request.
            setCodeLoading(false)
        }
        // @formatter:on
    }

    /**
     * Sends the same email or mobile again, adding the code the user entered in the captcha and
     * the token from the first response.
     */
    private fun handleCaptcha(email: String?, mobile: String?, captcha: Captcha) {
        // requestCode calls this only when captcha.data is non-null, so this throw guards other
        // callers.
        val captchaData = captcha.data ?: throw IllegalStateException("Missing captcha data")
        val captchaToken = captcha.token
        // The captcha is dismissed before the request, and the retry runs in the fragment's
        // lifecycleScope.
        ProfileApi.showCaptcha(this, captchaData) { fragment, code ->
            fragment.dismiss()

            // @formatter:off
            lifecycleScope.launch {
                when (val r = ProfileApi.sendBindPasscode(email, mobile, code, captchaToken)) {
                    is Result.Success   -> if (r.value.code == 0) startCountdown()
                                           else r.value.toException()?.let { Timber.d(it); Toast.makeText(requireContext(), it.toString(), Toast.LENGTH_SHORT).show() }

                    is Result.Failure   -> { Timber.d(r.exception); Toast.makeText(requireContext(), R.string.bind_account_fetch_code_failed, Toast.LENGTH_SHORT).show() }
                }

                setCodeLoading(false)
            }
            // @formatter:on
        }
    }

    /**
     * isInvisible hides the button but keeps its space, so the layout does not jump.
     * beginDelayedTransition animates the swap inside emailPanel.
     */
    private fun setCodeLoading(loading: Boolean) {
        TransitionManager.beginDelayedTransition(binding.emailPanel)

        if (loading) {
            binding.bindEmailCodeButton.isInvisible = true
            binding.emailCodeProgressBar.show()
        } else {
            binding.emailCodeProgressBar.hide()
            binding.bindEmailCodeButton.isVisible = true
        }
    }

    /**
     * Works like setCodeLoading, but for the confirm button and its own progress bar.
     */
    private fun setConfirmLoading(loading: Boolean) {
        TransitionManager.beginDelayedTransition(binding.emailPanel)

        if (loading) {
            binding.bindEmailConfirmButton.isInvisible = true
            binding.emailProgressBar.show()
        } else {
            binding.emailProgressBar.hide()
            binding.bindEmailConfirmButton.isVisible = true
        }
    }

    /**
     * Example: the first tick shows "60" and leaves counter at 59. The tick that shows "1" leaves
     * it at 0, and the next tick, about 60 seconds after the start, breaks the loop. The button
     * then gets its label back and is enabled again.
     */
    private fun startCountdown() {
        var counter = 60
        lifecycleScope.launch {
            // Ticks once a second, starting right away
            val ticks = ticker(1000L, 0L)
            binding.bindEmailCodeButton.isEnabled = false
            for (tick in ticks) {
                if (counter <= 0) break
                binding.bindEmailCodeButton.text = (counter--).toString()
            }
            binding.bindEmailCodeButton.isEnabled = true
            // Breaking out of the for loop does not stop the ticker, so it is cancelled here.
            ticks.cancel()

            binding.bindEmailCodeButton.setText(R.string.bind_account_code_button)
        }
    }

    /**
     * The email is trimmed and matched against Patterns.EMAIL_ADDRESS. The mobile number is first
     * built from the string template with the country code and the number, then trimmed and
     * matched against Patterns.PHONE. Each failure shows its own toast.
     */
    private fun validateInput(): Boolean {
        when (accountType) {
            EMAIL  -> {
                val email = binding.emailInput.text.toString()
                if (email.isBlank() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
                    Toast.makeText(requireContext(), R.string.invalidate_email, Toast.LENGTH_SHORT).show()
                    return false
                }
            }
            MOBILE -> {
                val mobile = getString(
                    R.string.mobile_template,
                    binding.mobileCountryCodeInput.text.toString(),
                    binding.mobileInput.text.toString()
                )
                if (mobile.isBlank() || !android.util.Patterns.PHONE.matcher(mobile.trim()).matches()) {
                    Toast.makeText(requireContext(), R.string.invalidate_mobile, Toast.LENGTH_SHORT).show()
                    return false
                }
            }
        }
        return true
    }

    /**
     * The only place accountType changes; here the toolbar and the input groups are updated at
     * once.
     */
    private fun setAccountType(type: AuthAccountType) {
        accountType = type

        applyAccountTypeUi()
    }

    private fun applyAccountTypeUi() {
        binding.toolbar.apply {
            when (accountType) {
                EMAIL  -> {
                    toolbar.setTitle(R.string.bind_email_title)
                    binding.bindEmailGroup.isVisible = true
                    binding.bindMobileGroup.isVisible = false
                }

                MOBILE -> {
                    toolbar.setTitle(R.string.bind_mobile_title)
                    binding.bindEmailGroup.isVisible = false
                    binding.bindMobileGroup.isVisible = true
                }
            }
        }
    }

    private fun setupListeners() {
        binding.toolbar.apply {
            toolbar.setNavigationIcon(R.drawable.toolbar_back_arraw)
            toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        }

        binding.bindEmailCodeButton.setOnClickListener {
            // Validation gates both buttons, so no request goes out with a malformed email or
            // number.
            if (validateInput()) requestCode()
        }
        binding.bindEmailConfirmButton.setOnClickListener {
            if (validateInput()) submitBinding()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The type comes from navigation, so the screen opens on the group it was asked for.
        setAccountType(navArgs.type)

        setupListeners()
    }
}
