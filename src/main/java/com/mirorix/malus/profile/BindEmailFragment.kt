/*
 * Lets a user attach an email address to their account in two server steps: request a verification
 * code for the address, then submit the address, code and password to bind it. Each click starts a
 * coroutine in the view lifecycle scope. Around each network call, the matching button is swapped
 * for a progress bar and then restored. A successful bind stores the returned profile in the
 * activity-shared UserViewModel and navigates back. After a code is sent, the code button is
 * disabled and counts down from 60 before it can be pressed again.
 */
package com.mirorix.malus.profile

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import com.mirorix.malus.R
import com.mirorix.malus.helper.profile.ProfileApi
import app.network.Result
import app.viewmodel.UserViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ticker
import timber.log.Timber

class BindEmailFragment : Fragment(R.layout.fragment_bind_email) {

    /**
     * Scoped to the host activity, so the profile passed to setUser after a bind is seen by other
     * screens of that activity.
     */
    val viewModel: UserViewModel by activityViewModels()

    /**
     * Every view lookup below calls requireView, so listeners are wired only once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Initialize the views in the Bind Email page.
     */
    private fun initViews() {
        // region Back button
        requireView().findViewById<Toolbar>(R.id.backupToolbar).apply {
            setNavigationIcon(R.drawable.toolbar_back_arraw)
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
            setTitle(R.string.bind_email_title)
        }
        // endregion

        // region button module
        requireView().findViewById<AppCompatTextView>(R.id.bindEmailCodeButton).setOnClickListener {
            onSendCodeClicked()
        }
        requireView().findViewById<MaterialButton>(R.id.bindEmailConfirmButton).setOnClickListener {
            onConfirmClicked()
        }
        // endregion
    }

    /**
     * Triggered whenever the user clicks the Send Verify Code button.
     */
    private fun onSendCodeClicked() {
        // region Validate the value of the input field
        val editText = requireView().findViewById<TextInputEditText>(R.id.bindEmailInputField)
        // The pattern check trims the text, but the request sends emailString as typed,
        // surrounding spaces included.
        val emailString = editText.text.toString()
        if (emailString.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(emailString.trim()).matches()) {
            Toast.makeText(requireContext(), R.string.invalidate_email, Toast.LENGTH_SHORT)
                .show()
            return
        }
        // endregion

        // region  Count down to lock the Button, and show the result
        onCodeLoading(true)
        // Runs in the view lifecycle scope, so leaving the screen cancels the coroutine before the
        // UI updates that follow the suspending call.
        viewLifecycleOwner.lifecycleScope.launch {
            when (val codeResult = ProfileApi.sendBindPasscode(emailString, null)) {
                is Result.Success -> {
                    // A response counts as success only when its code is 0. Any other code shows
                    // the server message, and nothing at all if that message is null.
                    if (codeResult.value.code == 0) {
                        onCountDownRequested()
                    } else {
                        codeResult.value.message?.let { errorMsg ->
                            Timber.e(errorMsg)
                            Toast.makeText(requireContext(), errorMsg.toString(), Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
                is Result.Failure -> {
                    Timber.e(codeResult.exception)
                    Toast.makeText(
                        requireContext(),
                        R.string.bind_email_fetch_code_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Runs after every branch, so the code button becomes visible again even while a
            // countdown keeps it disabled.
            onCodeLoading(false)
        }
        // endregion
    }

    /**
     * Triggered whenever the user wants to confirm the code and bind the new email address.
     */
    private fun onConfirmClicked() {
        // region Get the users new email address
        val emailString = requireView()
            .findViewById<TextInputEditText>(R.id.bindEmailInputField)
            .text.toString()

        // The code is not checked here, so an empty code is sent as is.
        val codeString = requireView()
            .findViewById<TextInputEditText>(R.id.bindEmailCodeInputField)
            .text.toString()

        val pwdString = requireView()
            .findViewById<TextInputEditText>(R.id.bindEmailPwdInputField)
            .text.toString()

        // Validate the value of the Email input field
        if (emailString.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(emailString.trim()).matches()) {
            Toast.makeText(requireContext(), R.string.invalidate_email, Toast.LENGTH_SHORT)
                .show()
            return
        }

        // Checks run in order and stop at the first failure. A 7-character password is rejected,
        // while 8 characters pass.
        if (pwdString.length < 8) {
            Toast.makeText(requireContext(), R.string.invalidate_password, Toast.LENGTH_SHORT)
                .show()
            return
        }
        // endregion

        // Call the Bind API to bind the new email address
        onConfirmLoading(true)
        viewLifecycleOwner.lifecycleScope.launch {
            when (val bindResult = ProfileApi.bindAccount(emailString, null, codeString, pwdString)) {
                is Result.Success -> {
                    // On code 0 the returned profile decides the outcome. With data the user is
                    // stored and the screen closes. Without it the method logs, restores the
                    // button and returns early.
                    if (bindResult.value.code == 0) {
                        // With status 0 but no profile data, the method logs and returns. Nothing
                        // is synced and the screen stays put, with the confirm button back.
                        when (val userProfile = bindResult.value.data) {
                            null -> {
                                Timber.e("API: bindEmail succeeded with data being nil")
                                onConfirmLoading(false)
                                return@launch
                            }
                            else -> {
                                // The profile is stored before navigating up, so the previous
                                // screen sees the bound user when it resumes.
                                viewModel.setUser(userProfile)
                                findNavController().navigateUp()
                                Toast.makeText(
                                        requireContext(),
                                        R.string.bind_email_succeed,
                                        Toast.LENGTH_SHORT
                                    )
                                    .show()
                            }
                        }
                    } else {
                        bindResult.value.message?.let { errorMsg ->
                            Timber.e(errorMsg)
                            Toast.makeText(requireContext(), errorMsg.toString(), Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
                is Result.Failure -> {
                    Timber.e(bindResult.exception)
                    Toast.makeText(
                        requireContext(),
                        R.string.bind_email_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Reached by every outcome except the early return for missing data, which restores
            // the button itself.
            onConfirmLoading(false)
        }
    }

    // region Util functions
    /**
     * Let the code button count down 60s.
     */
    private fun onCountDownRequested() {
        // The coroutine below captures this variable and decrements it once per tick.
        var countdown = 60
        viewLifecycleOwner.lifecycleScope.launch {
            // A one-second period with zero initial delay makes the first tick immediate. The
            // button shows 60 at once and 1 after 59 seconds. On the 61st tick, 60 seconds in,
            // countdown is 0 and the loop breaks.
            val tickerChannel = ticker(1000, 0)
            // Only the enabled state is set here; onCodeLoading changes visibility, not
            // enablement, so the button stays disabled while visible.
            requireView().findViewById<AppCompatTextView>(R.id.bindEmailCodeButton).isEnabled = false
            for (tick in tickerChannel) {
                if (countdown > 0) {
                    requireView().findViewById<AppCompatTextView>(R.id.bindEmailCodeButton).text =
                        (countdown--).toString()
                } else {
                    break
                }
            }
            // Breaking out of a for loop does not cancel the ticker's producing coroutine, so it
            // is cancelled here to stop further ticks.
            tickerChannel.cancel()
            requireView().findViewById<AppCompatTextView>(R.id.bindEmailCodeButton).isEnabled = true
            // Puts back the normal label in place of the last number shown.
            requireView().findViewById<AppCompatTextView>(R.id.bindEmailCodeButton)
                .setText(R.string.bind_email_code_button)
        }
    }

    /**
     * A helper function to show and hide the progress bar while loading data.
     */
    private fun onCodeLoading(loading: Boolean) {
        // Animates the visibility swap below within the root layout.
        TransitionManager.beginDelayedTransition(
            requireView().findViewById<ConstraintLayout>(R.id.bindEmailRootView)
        )
        if (loading) {
            // INVISIBLE keeps the button's space, so the progress bar takes its place without
            // shifting the layout.
            requireView().findViewById<AppCompatTextView>(R.id.bindEmailCodeButton).visibility = View.INVISIBLE
            // ContentLoadingProgressBar delays showing and keeps itself up for a minimum time once
            // shown, so a fast response may never display it.
            requireView().findViewById<ContentLoadingProgressBar>(R.id.bindEmailCodeProgressBar).show()
        } else {
            requireView().findViewById<ContentLoadingProgressBar>(R.id.bindEmailCodeProgressBar).hide()
            requireView().findViewById<AppCompatTextView>(R.id.bindEmailCodeButton).visibility = View.VISIBLE
        }
    }

    /**
     * A helper function to show and hide the progress bar while confirming code and doing bind
     */
    private fun onConfirmLoading(loading: Boolean) {
        // Same pattern as onCodeLoading, but it swaps the confirm button and its own progress bar.
        TransitionManager.beginDelayedTransition(
            requireView().findViewById<ConstraintLayout>(R.id.bindEmailRootView)
        )
        if (loading) {
            // Hiding the confirm button during the request keeps a second bind from being
            // submitted until this one finishes.
            requireView().findViewById<MaterialButton>(R.id.bindEmailConfirmButton)
                .visibility = View.INVISIBLE
            requireView().findViewById<ContentLoadingProgressBar>(R.id.bindEmailProgressBar)
                .show()
        } else {
            requireView().findViewById<ContentLoadingProgressBar>(R.id.bindEmailProgressBar)
                .hide()
            requireView().findViewById<MaterialButton>(R.id.bindEmailConfirmButton)
                .visibility = View.VISIBLE
        }
    }
    // endregion
}
