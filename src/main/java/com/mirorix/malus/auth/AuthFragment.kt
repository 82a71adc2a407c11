/*
 * Drives a sign-up and login screen that works with either an email or a mobile account, and also
 * offers WeChat and Google sign-in. Two fields, authMode and accountType, decide which views are
 * shown, which request submit sends and which input the verification code is sent to. Each network
 * request runs in lifecycleScope, turns on a loading state before it starts and turns it off when
 * the result arrives. A successful login or sign-up goes to the hosting activity's LoginCallback,
 * which onCreate resolves before the view exists. Asking for a code can be interrupted by a
 * captcha dialog, and its answer resends the code request; once a code is sent, a countdown starts
 * on the button.
 */
package com.mirorix.malus.auth

import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionManager
import browser.CustomTabsHelper
import com.mirorix.malus.R
import com.mirorix.malus.helper.i18n.I18nLocale
import com.mirorix.malus.helper.profile.Captcha
import com.mirorix.malus.helper.profile.ProfileApi
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.widget.ProgressDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import app.login.LoginCallback
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.locale.LocaleWrapper
import app.network.Result
import app.login.AuthCallback
import app.login.AuthSpec
import app.ui.binding.AuthBinding
import timber.log.Timber
import viewbinding.ViewBindingDelegate

/**
 * Implements AuthCallback so the WeChat and Google flows started in bindListeners report back
 * through onAuthResult.
 */
class AuthFragment : Fragment(R.layout.fragment_auth), AuthCallback {
    /**
     * Navigation arguments; only args.mode is read, to choose the starting mode in onViewCreated.
     */
    private val args: AuthFragmentArgs by navArgs()

    /**
     * AuthBinding.bind binds the already inflated fragment_auth view.
     */
    private val binding by ViewBindingDelegate(this, AuthBinding::bind)

    /**
     * Resolved in onCreate, so it is set before any coroutine that calls onLoginSuccess can run.
     */
    private lateinit var authDelegate: LoginCallback

    /**
     * Starts as SIGNUP, so changeAuthMode(SIGNUP) in onViewCreated returns at once; bindListeners
     * then calls updateModeViews itself so the views always match the field.
     */
    private var authMode = AuthMode.SIGNUP

    /**
     * Starts as EMAIL to match tab 0, and changes only through changeAccountType when another tab
     * is selected.
     */
    private var accountType = AuthAccountType.EMAIL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast if the host activity does not implement LoginCallback, instead of failing
        // later when a login succeeds.
        authDelegate = (activity as? LoginCallback)
            ?: throw IllegalStateException("Activity should implement LoginCallback")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before bindListeners, so the mode is set before the views are first drawn.
        changeAuthMode(args.mode)

        bindListeners()

        // Starts a request that only ever adds a tip banner; a failure is logged and does not
        // block the form.
        loadSignupTip()
    }

    /**
     * Wires every control on the form, then brings the mode views, account inputs and terms links
     * in line with the current state.
     */
    private fun bindListeners() = with(binding) {
        // The request is sent only when validateInput passes; submit then reads the inputs the
        // current mode and account type need.
        authConfirmButton.setOnClickListener {
            if (validateInput()) {
                submit()
            }
        }

        // This button stays hidden until submit gets one of the error codes that turns it on.
        unbindDeviceButton.setOnClickListener {
            val context = context ?: return@setOnClickListener
            val uri = Uri.parse("https://app.example/dashboard/bind")
            CustomTabsHelper.instance.open(context, uri)
        }

        toolbar.toolbar.run {
            setNavigationIcon(R.drawable.toolbar_back_arraw)
            setNavigationOnClickListener { this@AuthFragment.findNavController().navigateUp() }
        }

        authSwitchLoginView.setOnClickListener { changeAuthMode(AuthMode.LOGIN) }

        authSwitchSignupView.setOnClickListener { changeAuthMode(AuthMode.SIGNUP) }

        authSwitchForgetView.setOnClickListener {
            val activity = requireActivity()
            val uri = Uri.parse("https://app.example/dashboard/forgot")
            CustomTabsHelper.instance.open(activity, uri)
        }

        // This fragment is passed as both host and callback, so the token comes back through
        // onAuthResult.
        wechatLoginButton.setOnClickListener { AuthSpec.instance.loginWithWechat(this@AuthFragment, this@AuthFragment) }

        googleLoginButton.setOnClickListener { AuthSpec.instance.loginWithGoogle(this@AuthFragment, this@AuthFragment) }

        fetchCodeButton.setOnClickListener { fetchVerifyCode() }

        authTypeLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab 0 selects EMAIL; any other position, or a null tab, selects MOBILE.
                changeAccountType(
                    when (tab?.position) {
                        0 -> AuthAccountType.EMAIL
                        else -> AuthAccountType.MOBILE
                    }
                )
            }

            // Only onTabSelected reacts; onTabUnselected and onTabReselected do nothing.
            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })

        // Pressing Done on the keyboard in the password field behaves like tapping the confirm
        // button, validation included.
        authPasswordInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                authConfirmButton.performClick()
            }
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling still runs.
            return@setOnEditorActionListener false
        }

        // All three calls read the current field values, so the first layout matches state without
        // waiting for a user action.
        updateModeViews()
        updateAccountInputs()
        setupTermsLinks()
    }

    /**
     * Reads the inputs, hides the keyboard and sends a login or create-user request, depending on
     * authMode.
     */
    private fun submit() = with(binding) {
        // Only the input for the active account type is sent; the other stays null, so the server
        // gets either email or phone.
        val email = if (accountType == AuthAccountType.EMAIL) {
            authEmailInput.text.toString()
        } else {
            null
        }

        // The phone string is built from the country code and number with the mobile_template
        // resource.
        val phone = if (accountType == AuthAccountType.MOBILE) {
            getString(
                R.string.mobile_template,
                authMobileInputLayout.countryCode,
                authMobileInputLayout.mobileNumber
            )
        } else {
            null
        }

        val password = authPasswordInput.text.toString()

        val code = authCodeInput.text.toString()

        val referCode = authReferCodeInput.text.toString()

        // Loading is turned on before the coroutine starts; every path through it turns it off
        // again, on success after onLoginSuccess is called.
        setConfirmLoading(true)

        val activity = requireActivity()
        // The keyboard is hidden using the focused view's window token; when nothing has focus a
        // new View stands in as the token source.
        val inputManager: InputMethodManager? =
            ContextCompat.getSystemService(activity, InputMethodManager::class.java)
        inputManager?.hideSoftInputFromWindow(
            (activity.currentFocus ?: View(activity)).windowToken, 0
        )

        lifecycleScope.launch {
            val result = when (authMode) {
                AuthMode.LOGIN -> UserSession.instance.login(email, phone, password)
                AuthMode.SIGNUP -> UserSession
                    .instance
                    .createUser(email, phone, code, password, referCode)
            }

            // A Success with code 0 is a finished login; a Success with any other code is a server
            // error carried in the response; a Failure is a request that did not complete.
            if (result is Result.Success && result.value.code == 0) {
                val user = result.value.data
                if (user != null) {
                    authDelegate.onLoginSuccess(user)
                } else {
                    // No user is reported in this case; the spinner is cleared and the coroutine
                    // returns before the shared reset at the end.
                    Timber.w("API: loginUser succeeded with data being nil")
                    setConfirmLoading(false)
                    return@launch
                }
            } else if (result is Result.Success) {
                // toException turns the response into an error with a code; if it gives null,
                // nothing is shown and the spinner is simply cleared.
                val error = result.value.toException()
                if (error != null) {
                    Timber.e(error)

                    Toast.makeText(requireContext(), error.toString(), Toast.LENGTH_SHORT).show()

                    // These errors can be resolved by unbinding the device
                    if (error.code == 11085 ||
                        error.code == 11088 ||
                        error.code == 11086
                    ) {
                        unbindDeviceButton.visibility = View.VISIBLE
                    }
                }
            } else if (result is Result.Failure) {
                Timber.e(result.exception)

                // A request failure shows a message that depends on the mode, since the error has
                // no server text to show.
                when (authMode) {
                    AuthMode.LOGIN ->
                        Toast.makeText(requireContext(), R.string.login_failed, Toast.LENGTH_SHORT)
                            .show()
                    AuthMode.SIGNUP -> Toast.makeText(
                        requireContext(), R.string.signup_failed, Toast.LENGTH_SHORT
                    ).show()
                }
            }

            setConfirmLoading(false)
        }
    }

    /**
     * The explicit Unit type lets the bare return inside the also blocks leave fetchVerifyCode
     * itself, through the inline with and also, before any loading state or request starts.
     */
    private fun fetchVerifyCode(): Unit = with(binding) {
        val email = if (accountType == AuthAccountType.EMAIL) {
            authEmailInput.text.toString().also {
                // The email must be non-blank and, once trimmed, match Android's EMAIL_ADDRESS
                // pattern.
                if (it.isBlank() || !android.util.Patterns.EMAIL_ADDRESS.matcher(it.trim()).matches()) {
                    Toast.makeText(requireContext(), R.string.invalidate_email, Toast.LENGTH_SHORT).show()
                    return
                }
            }
        } else {
            null
        }

        val phone = if (accountType == AuthAccountType.MOBILE) {
            getString(
                R.string.mobile_template,
                authMobileInputLayout.countryCode,
                authMobileInputLayout.mobileNumber
            ).also {
                // The formatted phone string is checked against Android's PHONE pattern after
                // trimming.
                if (it.isBlank() || !android.util.Patterns.PHONE.matcher(it.trim()).matches()) {
                    Toast.makeText(requireContext(), R.string.invalidate_mobile, Toast.LENGTH_SHORT).show()
                    return
                }
            }
        } else {
            null
        }

        setFetchCodeLoading(true)
        lifecycleScope.launch {
            // On code 0 the countdown starts and the button is locked until it ends.
            val result = ProfileApi.sendBindPasscode(email, phone)

            if (result is Result.Success && result.value.code == 0) {
                startCountdown()
            } else if (result is Result.Success) {
                val captcha = result.value.data
                val error = result.value.toException()

                if (error != null) {
                    // The server wants a captcha solved before it sends the code
                    if (error.code == 11138 && captcha?.data != null) {
                        // A captcha answer continues in onCaptchaSubmitted, which repeats the code
                        // request and clears the loading state once more.
                        showCaptcha(email, phone, captcha)
                    } else {
                        Timber.e(error)
                        Toast.makeText(requireContext(), error.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            } else if (result is Result.Failure) {
                Timber.e(result.exception)
                Toast.makeText(requireContext(), R.string.bind_account_fetch_code_failed, Toast.LENGTH_SHORT).show()
            }

            // Runs on every path, so the button comes back even while the captcha dialog is open.
            setFetchCodeLoading(false)
        }
    }

    private fun loadSignupTip() {
        lifecycleScope.launch {
            val result = UserSession.instance.getSignupTips()

            if (result is Result.Success && result.value.code == 0) {
                val data = result.value.data
                // A blank or missing tip leaves the banner hidden.
                if (data != null && data.signupTips.length > 0) {
                    showSignupTip(data.signupTips)
                }
            } else if (result is Result.Success) {
                val error = result.value.toException()
                if (error != null) {
                    Timber.e(error)
                }
            } else if (result is Result.Failure) {
                Timber.e(result.exception)
            }
        }
    }

    /**
     * Receives the result of the WeChat or Google flow; a token goes on to the server login, and a
     * failure shows a message.
     */
    override fun onAuthResult(type: AuthSpec.Provider, outcome: Result<String>) {
        if (outcome is Result.Success) {
            startOAuthLogin(type, outcome.value)
        } else if (outcome is Result.Failure) {
            Timber.e(outcome.exception)

            // context may be null if the fragment is detached when the callback arrives, so the
            // toast is skipped then.
            context?.let {
                Toast.makeText(it, R.string.oauth_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Sends the provider token to the server; Google tokens go under identityToken and WeChat
     * codes under authorizationCode.
     */
    private fun startOAuthLogin(provider: AuthSpec.Provider, token: String) {
        // The dialog is shown inside the coroutine and dismissed at the end of it.
        val loading = ProgressDialog(getString(R.string.oauth_loading))
        lifecycleScope.launch {
            loading.showDialog(parentFragmentManager)

            val result = when (provider) {
                AuthSpec.Provider.GOOGLE -> ProfileApi.loginByOauth(
                    "google",
                    buildJsonObject { put("identityToken", token) }
                )
                AuthSpec.Provider.WECHAT -> ProfileApi.loginByOauth(
                    "wechat",
                    buildJsonObject { put("authorizationCode", token) }
                )
            }

            // Same three-way handling as submit, with the progress dialog in place of the inline
            // spinner.
            if (result is Result.Success && result.value.code == 0) {
                val user = result.value.data
                if (user != null) {
                    authDelegate.onLoginSuccess(user)
                } else {
                    Timber.w("API: loginUser succeeded with data being nil")
                    loading.dismiss()
                    return@launch
                }
            } else if (result is Result.Success) {
                val error = result.value.toException()
                if (error != null) {
                    Timber.e(error)
                    Toast.makeText(requireContext(), error.toString(), Toast.LENGTH_SHORT).show()
                }
            } else if (result is Result.Failure) {
                Timber.e(result.exception)
                Toast.makeText(requireContext(), R.string.login_failed, Toast.LENGTH_SHORT).show()
            }

            loading.dismiss()
        }
    }

    /**
     * Returns early when nothing changes, so reselecting the same type starts no transition.
     */
    private fun changeAccountType(type: AuthAccountType) {
        if (accountType == type) return
        accountType = type
        updateAccountInputs()
    }

    /**
     * Same early return as changeAccountType; this is also why the first call from onViewCreated
     * can do nothing.
     */
    private fun changeAuthMode(mode: AuthMode) {
        if (authMode == mode) return
        authMode = mode
        updateModeViews()
    }

    private fun updateAccountInputs() = with(binding) {
        // Animates the visibility changes below inside contentLayout.
        TransitionManager.beginDelayedTransition(contentLayout)

        when (accountType) {
            AuthAccountType.EMAIL -> {
                authEmailInputLayout.visibility = View.VISIBLE
                // INVISIBLE, unlike GONE, keeps the hidden input's space, so switching types does
                // not shift the layout.
                authMobileInputLayout.visibility = View.INVISIBLE
            }
            AuthAccountType.MOBILE -> {
                authEmailInputLayout.visibility = View.INVISIBLE
                authMobileInputLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun updateModeViews() = with(binding) {
        TransitionManager.beginDelayedTransition(contentLayout)

        when (authMode) {
            AuthMode.LOGIN -> {
                // The ?. skips a tab index for which getTabAt returns null.
                authTypeLayout.getTabAt(0)?.setText(R.string.login_email)
                authTypeLayout.getTabAt(1)?.setText(R.string.login_mobile)
                toolbar.toolbar.setTitle(R.string.login)
                authConfirmButton.setText(R.string.login)
                authSwitchSignupView.visibility = View.VISIBLE
                authSwitchForgetView.visibility = View.VISIBLE
                authSwitchLoginView.visibility = View.INVISIBLE
                // Login needs no verification code or referral code, so their views are GONE and
                // take no space.
                authCodeGroup.visibility = View.GONE
                authCodeInputLayout.visibility = View.GONE
                authReferCodeInputLayout.visibility = View.GONE
            }
            AuthMode.SIGNUP -> {
                toolbar.toolbar.setTitle(R.string.signup)
                authTypeLayout.getTabAt(0)?.setText(R.string.signup_email)
                authTypeLayout.getTabAt(1)?.setText(R.string.signup_mobile)
                authConfirmButton.setText(R.string.signup)
                authSwitchSignupView.visibility = View.INVISIBLE
                authSwitchForgetView.visibility = View.INVISIBLE
                authSwitchLoginView.visibility = View.VISIBLE
                // Sign-up shows the code row and referral input; submit reads both whatever they
                // contain.
                authCodeGroup.visibility = View.VISIBLE
                authCodeInputLayout.visibility = View.VISIBLE
                authReferCodeInputLayout.visibility = View.VISIBLE
            }
        }
    }

    // Turns the terms and privacy phrases of the checkbox label into links
    private fun setupTermsLinks() = with(binding) {
        // The span offsets are fixed character positions, so the label text for each locale must
        // keep its phrases at exactly those positions.
        val spannableString = SpannableString(authTermCheckbox.text)
        // The Chinese label and other labels have their phrases at different positions, so each
        // gets its own ranges.
        if (LocaleWrapper.currentLocale == I18nLocale.CHINESE) {
            spannableString.setSpan(URLSpan("https://app.example/terms"), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(URLSpan("https://app.example/privacy"), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            spannableString.setSpan(URLSpan("https://app.example/terms"), 13, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(URLSpan("https://app.example/privacy"), 34, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        authTermCheckbox.text = spannableString
        // Without LinkMovementMethod, URLSpans show as links but taps do not open them.
        authTermCheckbox.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Called only after fetchVerifyCode has checked that captcha.data is non-null, so the throw is
     * a guard for other callers.
     */
    private fun showCaptcha(email: String?, phone: String?, captcha: Captcha) {
        val svg = captcha.data ?: throw IllegalStateException("Missing captcha data")
        val captchaToken = captcha.token

        // The captcha token is kept in the closure so the answer can be sent together with the
        // token the server issued.
        ProfileApi.showCaptcha(this, svg) { fragment, captchaCode ->
            onCaptchaSubmitted(email, phone, captchaToken, fragment, captchaCode)
        }
    }

    /**
     * Sends the captcha answer with the code request, then starts the countdown on success, as
     * fetchVerifyCode does.
     */
    private fun onCaptchaSubmitted(
        email: String?,
        phone: String?,
        captchaToken: String?,
        fragment: DialogFragment,
        captchaCode: String
    ) {
        // The captcha dialog is dismissed before the request is sent.
        fragment.dismiss()

        lifecycleScope.launch {
            // This request goes to sendSignupPasscode, while the first attempt in fetchVerifyCode
            // went to sendBindPasscode.
            val result = ProfileApi.sendSignupPasscode(
                email,
                phone,
                captchaCode,
                captchaToken
            )

            if (result is Result.Success && result.value.code == 0) {
                startCountdown()
            } else if (result is Result.Success) {
                val error = result.value.toException()

                if (error != null) {
                    Timber.e(error)
                    Toast.makeText(requireContext(), error.toString(), Toast.LENGTH_SHORT).show()
                }
            } else if (result is Result.Failure) {
                Timber.e(result.exception)
                Toast.makeText(requireContext(), R.string.bind_account_fetch_code_failed, Toast.LENGTH_SHORT).show()
            }

            setFetchCodeLoading(false)
        }
    }

    /**
     * Swaps the fetch-code button for its progress bar and back; INVISIBLE keeps the button's
     * space while the bar shows.
     */
    private fun setFetchCodeLoading(loading: Boolean) = with(binding) {
        TransitionManager.beginDelayedTransition(contentLayout)

        if (loading) {
            fetchCodeButton.visibility = View.INVISIBLE
            fetchCodeProgressBar.show()
        } else {
            fetchCodeProgressBar.hide()
            fetchCodeButton.visibility = View.VISIBLE
        }
    }

    /**
     * Does the same swap for the confirm button and its progress bar during submit.
     */
    private fun setConfirmLoading(loading: Boolean) = with(binding) {
        TransitionManager.beginDelayedTransition(contentLayout)

        if (loading) {
            authConfirmButton.visibility = View.INVISIBLE
            authProgressBar.show()
        } else {
            authProgressBar.hide()
            authConfirmButton.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the tip in the banner; tapping the banner opens the full text in a dialog.
     */
    private fun showSignupTip(tips: String) = with(binding) {
        signupTipsLayout.visibility = View.VISIBLE

        signupTipsLabel.text = tips

        signupTipsLayout.setOnClickListener {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.dialog_caution_title)
                .setMessage(tips)
                .setPositiveButton(R.string.dialog_caution_confirm) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    // Counts down on the fetch code button once per second before it can be used again
    private fun startCountdown() = with(binding) {
        // Worked numbers: the first tick shows 60 and each later tick lowers it, so the button
        // reads 60 down to 1, and on the 61st tick the loop ends, about 60 seconds in all.
        var interval = 60

        lifecycleScope.launch {
            // A period of 1000 ms with an initial delay of 0, so the first tick arrives at once.
            val ticker = ticker(1000, 0)
            fetchCodeButton.isEnabled = false
            val iterator = ticker.iterator()

            while (iterator.hasNext()) {
                iterator.next()
                // Checked before the label is written, so 0 is never shown.
                if (interval <= 0) break
                fetchCodeButton.text = "${interval--}"
            }

            fetchCodeButton.isEnabled = true
            // Cancelling the ticker stops its producer once the loop has ended.
            ticker.cancel()
            fetchCodeButton.setText(R.string.bind_account_code_button)
        }
    }

    /**
     * Checks the terms checkbox first; in SIGNUP mode only a non-empty verification code is also
     * required, while in LOGIN mode the account input and a password of at least 8 characters are
     * checked.
     */
    private fun validateInput(): Boolean = with(binding) {
        if (!authTermCheckbox.isChecked) {
            context?.let {
                Toast.makeText(it, R.string.auth_term_tips, Toast.LENGTH_SHORT).show()
            }
            return false
        }

        if (authMode == AuthMode.SIGNUP) {
            if (authCodeInput.text.toString().isEmpty()) {
                Toast.makeText(requireContext(), R.string.invalidate_verify_code, Toast.LENGTH_SHORT).show()
                return false
            }
        } else {
            if (accountType == AuthAccountType.EMAIL) {
                val email = authEmailInput.text.toString()
                if (email.isBlank() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
                    Toast.makeText(requireContext(), R.string.invalidate_email, Toast.LENGTH_SHORT).show()
                    return false
                }
            } else if (accountType == AuthAccountType.MOBILE) {
                // Here the mobile check uses the plain concatenation of country code and number,
                // not the mobile_template string that submit sends.
                val mobile = authMobileInputLayout.countryCode + authMobileInputLayout.mobileNumber
                if (mobile.isBlank() || !android.util.Patterns.PHONE.matcher(mobile.trim()).matches()) {
                    Toast.makeText(requireContext(), R.string.invalidate_mobile, Toast.LENGTH_SHORT).show()
                    return false
                }
            }
            if (authPasswordInput.text.toString().length < 8) {
                Toast.makeText(requireContext(), R.string.invalidate_password, Toast.LENGTH_SHORT).show()
                return false
            }
        }

        return true
    }
}
