/*
 * Lets the user set a first password or change an existing one, switching modes by whether the
 * shared user already has a password. The fragment observes the activity-scoped user, rewrites its
 * title, hints and old-password visibility, and binds the confirm button to the current mode.
 * Confirming checks the new password's length, shows a progress bar and calls ProfileApi in the
 * fragment's lifecycleScope. A successful reply with user data replaces the shared user and
 * navigates up; any other outcome shows a toast and restores the button.
 */
package com.mirorix.malus.profile

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import app.network.Result
import com.mirorix.malus.R
import app.ui.binding.ResetPasswordBinding
import app.ui.binding.ToolbarBinding
import com.mirorix.malus.helper.profile.ProfileApi
import com.mirorix.malus.plugin.authorization.User
import viewbinding.viewBinding
import app.viewmodel.UserViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class SetupPwdFragment : Fragment(R.layout.fragment_setup_pwd) {
    private val binding by viewBinding(ResetPasswordBinding::bind)
    /**
     * Scoped to the host activity, so the user stored by setUser after a successful change reaches
     * every fragment of that activity sharing this view model.
     */
    private val viewModel: UserViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }

    private fun setupToolbar() {
        binding.toolbar.run {
            toolbar.apply {
                setNavigationIcon(R.drawable.toolbar_back_arraw)
                setNavigationOnClickListener(::navigateBack)
            }

            // Runs again on every user emission, so the mode, texts and click listener always
            // follow the latest hasPassword value.
            viewModel.user.observe(viewLifecycleOwner) { user ->
                applyUserState(this, user)
            }
        }
    }

    private fun navigateBack(view: View) {
        findNavController().navigateUp()
    }

    private fun applyUserState(toolbar: ToolbarBinding, user: User) {
        // When true, the screen is in reset mode and also needs the old password. When false, it
        // is in set mode and only a new password is sent.
        val resetPwd = user.hasPassword
        toolbar.toolbar.setTitle(if (resetPwd) R.string.reset_pwd_title else R.string.set_pwd_title)

        binding.newPwdInputField.setHint(
            if (resetPwd) R.string.reset_pwd_new_title_hint
            else R.string.set_pwd_new_title_hint
        )
        binding.resetPwdNewTitleLabel.setText(
            if (resetPwd) R.string.reset_pwd_new_title
            else R.string.set_pwd_new_title
        )
        binding.oldPwdGroup.isVisible = resetPwd

        // Replaces the previous listener each time, so the captured resetPwd is never stale.
        binding.resetPwdConfirmButton.setOnClickListener { onConfirmClick(resetPwd, it) }
    }

    private fun onConfirmClick(resetPwd: Boolean, view: View) {
        submitPassword(resetPwd)
    }

    private fun setProgressVisible(visible: Boolean) {
        // Animates the swap between button and spinner. The button is made invisible rather than
        // gone, so it keeps its space in the layout.
        TransitionManager.beginDelayedTransition(binding.contentLayout)

        if (visible) {
            binding.resetPwdConfirmButton.isInvisible = true
            binding.resetPwdProgressBar.show()

        } else {
            binding.resetPwdProgressBar.hide()
            binding.resetPwdConfirmButton.isInvisible = false
        }
    }

    private fun submitPassword(resetPwd: Boolean) {
        // Read in both modes but sent only by resetPassword.
        val oldPwd = binding.oldPwdInputField.text.toString()
        val newPwd = binding.newPwdInputField.text.toString()

        // A 7-character input such as "abcdefg" is rejected here, before the progress bar is shown
        // or any request is made.
        if (newPwd.length < 8) {
            Toast.makeText(requireContext(), R.string.invalidate_password, Toast.LENGTH_SHORT).show()
            return
        }

        setProgressVisible(true)

        // Hide the soft keyboard before submitting
        val activity = requireActivity()
        // Falls back to a fresh View when nothing has focus.
        ContextCompat.getSystemService(activity, InputMethodManager::class.java)?.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)

        lifecycleScope.launch {
            val result = if (resetPwd) {
                ProfileApi.resetPassword(oldPwd, newPwd)

            } else {
                ProfileApi.setPassword(newPwd)
            }

            when (result) {
                is Result.Success ->
                    if (result.value.code == 0) {
                        val user = result.value.data
                        if (user == null) {
                            Timber.w("API: resetPwd succeeded with data being nil")
                            setProgressVisible(false)
                            // Leaving early skips the final setProgressVisible call, so the
                            // progress is cleared just above instead.
                            return@launch

                        } else {
                            viewModel.setUser(user)
                            Toast.makeText(requireContext(), if (resetPwd) R.string.reset_pwd_succeed else R.string.set_pwd_succeed, Toast.LENGTH_SHORT).show()

                            findNavController().navigateUp()
                        }

                    } else {
                        result.value.toException()?.let {
                            Timber.d(it)
                            Toast.makeText(requireContext(), it.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }

                is Result.Failure -> {
                    Timber.d(result.exception)
                    // Failure carries an exception rather than a reply code, so only the generic
                    // mode-specific message is shown.
                    Toast.makeText(requireContext(), if (resetPwd) R.string.reset_pwd_failed else R.string.set_pwd_failed, Toast.LENGTH_SHORT).show()
                }
            }

            // Reached after the success, error-code and failure branches, returning the button to
            // the user.
            setProgressVisible(false)
        }
    }
}
