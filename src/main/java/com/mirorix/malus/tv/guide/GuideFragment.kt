/*
 * Shows the guide screen, whose two buttons open the auth screen through GuideDirections, one in
 * sign-up mode and the other in log-in mode.
 */
package com.mirorix.malus.tv.guide

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.mirorix.malus.R
import com.mirorix.malus.auth.AuthMode
import app.ui.binding.GuideBinding
import viewbinding.viewBinding

class GuideFragment : Fragment(R.layout.fragment_guide) {

    private val binding by viewBinding(GuideBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }

    /**
     * Listeners are attached in onViewCreated because the buttons exist only once the view is
     * created; each tap builds a new action with its fixed mode.
     */
    private fun setupClickListeners() {
        binding.guideSignupButton.setOnClickListener {
            findNavController().navigate(
                GuideDirections.toAuthAction(AuthMode.SIGNUP)
            )
        }

        binding.guideLoginButton.setOnClickListener {
            findNavController().navigate(
                GuideDirections.toAuthAction(AuthMode.LOGIN)
            )
        }
    }
}
