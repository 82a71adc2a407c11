/*
 * Drives the entry screen: two buttons navigate to the auth destination in signup or login mode,
 * and two start third-party sign-in through AuthSpec. A provider's token comes back through
 * onAuthResult, and oauth exchanges it with ProfileApi.loginByOauth in a coroutine behind a
 * progress dialog, passing the returned data to the host activity's LoginCallback. The delegate is
 * resolved in onCreate, before any click can reach oauth.
 */
package com.mirorix.malus.guide

import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.SpannableString
import android.text.style.URLSpan
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.mirorix.malus.R
import com.mirorix.malus.auth.AuthMode
import com.mirorix.malus.helper.profile.ProfileApi
import com.mirorix.malus.tv.guide.GuideDirections
import app.login.AuthCallback
import app.login.AuthSpec
import app.login.LoginCallback
import app.network.Result
import com.mirorix.malus.widget.ProgressDialog
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import timber.log.Timber

class GuideFragment : Fragment(R.layout.fragment_guide), AuthCallback {
    private lateinit var authDelegate: LoginCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The host activity must implement LoginCallback, or the fragment throws as soon as it is
        // created.
        authDelegate = activity as? LoginCallback
            ?: throw IllegalStateException("Activity should implement LoginCallback")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        bindClickListeners()
    }

    /**
     * setSpan ranges are end-exclusive, so the two links cover characters 16 to 19 and 23 to 26 of
     * the label's current text; that text must be at least 27 characters long or setSpan throws.
     */
    private fun applyTermLinks() {
        val tv = requireView().findViewById<AppCompatTextView>(R.id.guideTermLabel)
        val text = tv.text
        val spannable = SpannableString(text)

        spannable.setSpan(URLSpan("https://app.example/terms"), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(URLSpan("https://app.example/privacy"), 23, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv.text = spannable
        // Without LinkMovementMethod the URLSpans are drawn but taps on them do nothing.
        tv.movementMethod = LinkMovementMethod.getInstance()
    }
    
    private fun bindClickListeners() {
        applyTermLinks()

        requireView().findViewById<MaterialButton>(R.id.guideSignupButton).setOnClickListener {
            // Both buttons go to the same destination, and only the AuthMode argument differs.
            val action = GuideDirections.toAuthAction(AuthMode.SIGNUP)
            findNavController().navigate(action)
        }
        
        requireView().findViewById<MaterialButton>(R.id.guideLoginButton).setOnClickListener {
            val action = GuideDirections.toAuthAction(AuthMode.LOGIN)
            findNavController().navigate(action)
        }
        requireView().findViewById<MaterialButton>(R.id.wechatLoginButton).setOnClickListener {
            // This fragment is passed both as the host and as the AuthCallback, so the provider's
            // result arrives in onAuthResult.
            AuthSpec.instance.loginWithWechat(this@GuideFragment, this)
        }
        requireView().findViewById<MaterialButton>(R.id.googleLoginButton).setOnClickListener {
            AuthSpec.instance.loginWithGoogle(this@GuideFragment, this)
        }
    }
    
    override fun onAuthResult(
        type: AuthSpec.Provider, outcome: Result<String>
    ) {
        when (outcome) {
            is Result.Success -> {
                oauth(type, outcome.value)
            }
            is Result.Failure -> {
                Timber.e(outcome.exception)
                // context is null once the fragment is detached, and then the failure is only
                // logged.
                context?.let { Toast.makeText(it, R.string.oauth_failed, Toast.LENGTH_SHORT).show() }
            }
        }
    }
    
    private fun oauth(type: AuthSpec.Provider, token: String) {
        val progressDialog = ProgressDialog(getString(R.string.oauth_loading))
        // lifecycleScope cancels the request if the fragment is destroyed before the response
        // arrives.
        lifecycleScope.launch {
            progressDialog.showDialog(parentFragmentManager)
            // Each provider maps to its own endpoint name and token field: the Google token is
            // sent as identityToken and the WeChat one as authorizationCode.
            val outcome = when (type) {
                AuthSpec.Provider.GOOGLE -> ProfileApi.loginByOauth("google", buildJsonObject {
                    put("identityToken", token)
                })

                AuthSpec.Provider.WECHAT -> ProfileApi.loginByOauth("wechat", buildJsonObject {
                    put("authorizationCode", token)
                })
            }

            when (outcome) {
                is Result.Success -> {
                    // A transport success still carries a server code; only code 0 with non-null
                    // data counts as a login.
                    if (outcome.value.code == 0) {
                        outcome.value.data?.let {
                            authDelegate.onLoginSuccess(it)
                        } ?: run {
                            Timber.w("API: loginUser succeeded with data being nil")
                            // The early return skips the shared dismiss at the end, so the dialog
                            // has to be dismissed here.
                            progressDialog.dismiss()
                            return@launch
                        }
                    } else {
                        // If toException yields null for a nonzero code, nothing is shown and the
                        // dialog is simply dismissed below.
                        outcome.value.toException()?.let {
                            Timber.e(it)
                            Toast.makeText(requireContext(), it.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                is Result.Failure -> {
                    Timber.e(outcome.exception)
                    Toast.makeText(requireContext(), R.string.login_failed, Toast.LENGTH_SHORT)
                        .show()
                }
            }

            // One dismiss serves every path that did not return early, including both failure
            // branches.
            progressDialog.dismiss()
        }
    }
}
