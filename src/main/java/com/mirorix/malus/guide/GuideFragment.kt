package com.mirorix.malus.guide

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.mirorix.malus.AuthDelegate
import com.mirorix.malus.R
import com.mirorix.malus.ViewIds
import com.mirorix.malus.auth.api.AuthRepository
import com.mirorix.malus.auth.oauth.AuthCallback
import com.mirorix.malus.auth.oauth.AuthProvider
import com.mirorix.malus.plugin.misc.ApiResult
import com.mirorix.malus.widget.LinkMovementFactory
import com.mirorix.malus.widget.ProgressDialog
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import timber.log.Timber

class GuideFragment : Fragment(R.layout.fragment_guide), AuthCallback {
    private lateinit var authDelegate: AuthDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The host activity must implement AuthDelegate, or the fragment throws as soon as it is
        // created.
        authDelegate = activity as? AuthDelegate
            ?: throw IllegalStateException("Activity should implement HomeFragmentDelegate")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        bindClickListeners()
    }

    private fun applyTermLinks() {
        val tv = requireView().findViewById<AppCompatTextView>(ViewIds.guideTermLabel)
        val text = tv.text
        val spannable = SpannableString(text)

        // The offsets are fixed character ranges in the label text, end-exclusive and four
        // characters each (16..20, 23..27). If the string resource changes they must move, and
        // setSpan throws when a range passes the text length.
        spannable.setSpan(URLSpan("https://app.example/terms"), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(URLSpan("https://app.example/privacy"), 23, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv.text = spannable
        // Without a movement method, URLSpans draw but do not respond to taps.
        tv.movementMethod = LinkMovementFactory.getInstance()
    }
    
    private fun bindClickListeners() {
        applyTermLinks()

        requireView().findViewById<MaterialButton>(ViewIds.guideSignupButton).setOnClickListener {
            // Both buttons go to the same destination, and only the boolean argument differs.
            val action = GuideFragmentDirections.actionGuideToLogin(true)
            findNavController().navigate(action)
        }
        
        requireView().findViewById<MaterialButton>(ViewIds.guideLoginButton).setOnClickListener {
            val action = GuideFragmentDirections.actionGuideToLogin(false)
            findNavController().navigate(action)
        }
        requireView().findViewById<MaterialButton>(ViewIds.wechatLoginButton).setOnClickListener {
            AuthProvider.getInstance().loginWithWechat(this@GuideFragment, this)
        }
        requireView().findViewById<MaterialButton>(ViewIds.googleLoginButton).setOnClickListener {
            AuthProvider.getInstance().loginWithGoogle(this@GuideFragment, this)
        }
    }
    
    override fun onAuthResult(
        type: AuthProvider.LoginProvider, outcome: ApiResult<String>
    ) {
        when (outcome) {
            is ApiResult.SuccessResult -> {
                // The provider token is exchanged for an app login in oauth.
                oauth(type, outcome.value)
            }
            is ApiResult.ErrorResult -> {
                Timber.e(outcome.error)
                // The callback may arrive after the fragment has detached, so a null context skips
                // the toast.
                context?.let { Toast.makeText(it, R.string.oauth_failed, Toast.LENGTH_SHORT).show() }
            }
        }
    }
    
    private fun oauth(type: AuthProvider.LoginProvider, token: String) {
        val progressDialog = ProgressDialog(getString(R.string.oauth_loading))
        lifecycleScope.launch {
            progressDialog.showDialog(parentFragmentManager)
            // Each provider sends its token under its own key: "identityToken" for Google and
            // "authorizationCode" for WeChat.
            val outcome = when (type) {
                AuthProvider.LoginProvider.GOOGLE -> AuthRepository.login("google", buildJsonObject {
                    put("identityToken", token)
                })

                AuthProvider.LoginProvider.WECHAT -> AuthRepository.login("wechat", buildJsonObject {
                    put("authorizationCode", token)
                })
            }

            when (outcome) {
                is ApiResult.SuccessResult -> {
                    // Code 0 means success, but the user is saved only when data is also present.
                    // Any other code shows the server error text.
                    if (outcome.value.code == 0) {
                        outcome.value.data?.let {
                            authDelegate.saveUser(it)
                        } ?: run {
                            Timber.w("API: loginUser succeeded with data being nil")
                            return@launch
                        }
                    } else {
                        outcome.value.error?.let {
                            Timber.e(it)
                            Toast.makeText(requireContext(), it.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                is ApiResult.ErrorResult -> {
                    Timber.e(outcome.error)
                    Toast.makeText(requireContext(), R.string.login_failed, Toast.LENGTH_SHORT)
                        .show()
                }
            }

            // The dialog is dismissed once the response has been handled.
            progressDialog.dismiss()
        }
    }
}
