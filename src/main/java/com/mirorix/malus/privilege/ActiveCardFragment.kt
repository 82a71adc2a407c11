/*
 * Lets the user type a card number and activate it through ProfileApi, showing a progress bar
 * while the request runs. A zero result code sends a local "user_refresh" broadcast so listeners
 * can reload the user, shows a success toast and navigates back. A nonzero code shows the error
 * from toException, and a failed request shows a generic failure toast. onViewCreated wires the
 * toolbar and confirm button, and showLoading swaps the button and spinner with an animated
 * transition.
 */
package com.mirorix.malus.privilege

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import app.context.AppContext
import app.network.Result
import com.mirorix.malus.R
import app.ui.binding.ActiveCardBinding
import com.mirorix.malus.helper.profile.ProfileApi
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.launch
import timber.log.Timber
import viewbinding.viewBinding

class ActiveCardFragment : Fragment(R.layout.fragment_active_card) {
    private val binding by viewBinding(ActiveCardBinding::bind)

    private fun submitCard() {
        val cardNumber = binding.cardInputField.text.toString()
        // Only empty input is rejected here, so any other text, including spaces, goes to the
        // server unchanged.
        if (cardNumber.isEmpty()) {
            Toast.makeText(requireContext(), R.string.invalidate_card, Toast.LENGTH_SHORT).show()
            return
        }

        // Hiding the button first means it cannot be tapped again while this request is pending.
        showLoading(true)
        lifecycleScope.launch {
            when (val result = ProfileApi.fetchActiveCard(cardNumber)) {
                is Result.Success -> {
                    if (result.value.code == 0) {
                        LocalBroadcastManager.getInstance(AppContext.app.applicationContext)
                            .sendBroadcast(
                                Intent().apply {
                                    action = "user_refresh"
                                }
                            )
                        Toast.makeText(requireContext(), R.string.active_card_succeed, Toast.LENGTH_SHORT)
                            .show()
                        findNavController().navigateUp()
                    } else {
                        val e = result.value.toException()
                        // If toException returns null for a nonzero code, no message appears and
                        // the screen stays open.
                        if (e != null) {
                            Timber.d(e)
                            Toast.makeText(requireContext(), e.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                is Result.Failure -> {
                    Timber.d(result.exception)
                    Toast.makeText(requireContext(), R.string.active_card_failed, Toast.LENGTH_SHORT)
                        .show()
                }
            }
            showLoading(false)
        }
    }

    private fun setupToolbar() {
        binding.toolbarBinding.toolbar.apply {
            setNavigationIcon(R.drawable.toolbar_back_arraw)
            setNavigationOnClickListener {
                this@ActiveCardFragment.findNavController().navigateUp()
            }
            setTitle(R.string.card_active_title)
        }

        binding.activeCardConfirmButton.setOnClickListener {
            submitCard()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }

    private fun showLoading(loading: Boolean) {
        // Animates the swap between the button and the progress bar within the card layout.
        TransitionManager.beginDelayedTransition(binding.activeCardLayout)
        if (loading) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
            binding.activeCardConfirmButton.visibility = View.INVISIBLE
            binding.activeCardProgressBar.show()
        } else {
            binding.activeCardProgressBar.hide()
            binding.activeCardConfirmButton.visibility = View.VISIBLE
        }
    }
}
