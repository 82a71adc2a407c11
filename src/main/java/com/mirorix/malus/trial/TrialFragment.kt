/*
 * Shows a trial offer screen whose texts, icons and colours depend on the trialType navigation
 * argument, and asks the user session for a promotion when the confirm button is tapped.
 * onViewCreated fills the views once through setupContent, which also wires the confirm button to
 * promoteTrial. promoteTrial hides the button, shows a progress bar and awaits the promotion call
 * in lifecycleScope. A success with code 0 shows a toast, leaves the screen and sends a local
 * broadcast, while any other outcome brings the button back. The progress bar is hidden again
 * after whichever outcome matched.
 */
package com.mirorix.malus.trial

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.context.AppContext
import args.TrialFragmentArgs
import com.mirorix.malus.R
import app.ui.binding.TrialContentBinding
import com.mirorix.malus.plugin.authorization.UserSession
import kotlinx.coroutines.launch
import app.network.Result
import timber.log.Timber
import viewbinding.viewBinding
import java.util.Locale

class TrialFragment : Fragment(R.layout.fragment_trial) {

    private val binding by viewBinding(TrialContentBinding::bind)
    /**
     * Holds the navigation arguments; trialType picks the look in setupContent and, upper-cased,
     * is the value sent in promoteTrial.
     */
    private val viewModel by navArgs<TrialFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
    }

    private fun setupContent() {
        // This local shadows the binding property and points at the nested content binding, so the
        // title view, which sits on the outer binding, is reached through this.binding.
        val binding = this.binding.trialContentBinding
        // Only "game" and "turbo" are handled; any other value matches no branch and leaves the
        // layout's own texts, icons and colours in place.
        when (viewModel.trialType) {
            "game" -> {
                this.binding.trialTitleView.setText(R.string.trial_game_title)
                binding.routeImageView.setImageResource(R.drawable.ic_trial_game_route)
                binding.routeTitleView.setText(R.string.trial_privilege_game_route)
                binding.routeTitleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                binding.routeDescView.setText(R.string.trial_privilege_game_route_desc)

                binding.sceneImageView.setImageResource(R.drawable.ic_trial_game_scene)
                binding.sceneTitleView.setText(R.string.trial_privilege_game_scene)
                binding.sceneTitleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                binding.sceneDescView.setText(R.string.trial_privilege_game_scene_desc)

                binding.customImageView.setImageResource(R.drawable.ic_trial_game_custom)
                binding.customTitleView.setText(R.string.trial_privilege_game_custom)
                binding.customTitleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                binding.customDescView.setText(R.string.trial_privilege_game_custom_desc)

                binding.platformImageView.setImageResource(R.drawable.ic_trial_game_platform)
                binding.platformTitleView.setText(R.string.trial_privilege_game_platform)
                binding.platformTitleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                binding.platformDescView.setText(R.string.trial_privilege_game_platform_desc)

                // The game variant tints the confirm button with the same primary colour used on
                // the four titles and gives it window-background-coloured text.
                binding.trialConfirmButton.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                binding.trialConfirmButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.windowBackground))
            }

            "turbo" -> {
                this.binding.trialTitleView.setText(R.string.trial_turbo_title)
                binding.routeImageView.setImageResource(R.drawable.ic_trial_turbo_route)
                binding.routeTitleView.setText(R.string.trial_privilege_turbo_route)
                binding.routeTitleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.highlightColor2))
                binding.routeDescView.setText(R.string.trial_privilege_turbo_route_desc)

                binding.sceneImageView.setImageResource(R.drawable.ic_trial_turbo_scene)
                binding.sceneTitleView.setText(R.string.trial_privilege_turbo_scene)
                binding.sceneTitleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.highlightColor2))
                binding.sceneDescView.setText(R.string.trial_privilege_turbo_scene_desc)

                binding.customImageView.setImageResource(R.drawable.ic_trial_turbo_custom)
                binding.customTitleView.setText(R.string.trial_privilege_turbo_custom)
                binding.customTitleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.highlightColor2))
                binding.customDescView.setText(R.string.trial_privilege_turbo_custom_desc)

                binding.platformImageView.setImageResource(R.drawable.ic_trial_turbo_platform)
                binding.platformTitleView.setText(R.string.trial_privilege_turbo_platform)
                binding.platformTitleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.highlightColor2))
                binding.platformDescView.setText(R.string.trial_privilege_turbo_platform_desc)

                // The turbo button takes its tint and text colour from highlightColor1 and
                // contentColor, not from the highlightColor2 used on the titles.
                binding.trialConfirmButton.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.highlightColor1))
                binding.trialConfirmButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.contentColor))
            }
        }

        // Set after the when, so the button gets a listener whatever trialType is, handled or not.
        binding.trialConfirmButton.setOnClickListener {
            promoteTrial()
        }
    }

    /**
     * with makes the content binding the receiver, so trialConfirmButton and trialProgressBar
     * refer to its views.
     */
    private fun promoteTrial() = with(binding.trialContentBinding) {
        // Hiding the button before the request starts stops further taps while a promotion is in
        // flight; INVISIBLE keeps its space, so the layout does not shift.
        trialConfirmButton.visibility = View.INVISIBLE
        trialProgressBar.visibility = View.VISIBLE

        // lifecycleScope cancels the request if the fragment's lifecycle is destroyed, and the
        // view updates after the suspending call run on the main thread.
        lifecycleScope.launch {
            // For example, trialType "turbo" is sent as "TURBO".
            val result = UserSession.instance.getPromotion(
                viewModel.trialType.uppercase(Locale.getDefault())
            )

            when {
                // Only a success whose body code is 0 counts as promoted; this branch must come
                // first because the next one matches every other Success.
                result is Result.Success && result.value.code == 0 -> {
                    onPromoted()

                    // Sends a local broadcast with action "user_refresh" so that receivers
                    // registered for it in this app can react to the promotion.
                    LocalBroadcastManager.getInstance(AppContext.app.applicationContext).sendBroadcast(
                        Intent().also {
                            it.action = "user_refresh"
                        }
                    )

                    // The button stays hidden on this path because the promotion is done and
                    // onPromoted has already asked to leave the screen.
                    trialConfirmButton.visibility = View.INVISIBLE
                }

                result is Result.Success -> {
                    // A non-zero code is turned into an exception that is logged and shown as a
                    // toast of its text; if toException returns null, no message appears and only
                    // the button comes back.
                    result.value.toException()?.let {
                        Timber.d(it)
                        Toast.makeText(
                            requireActivity(),
                            it.toString(),
                            Toast.LENGTH_SHORT
                        ).also { t ->
                            t.show()
                        }
                    }
                    trialConfirmButton.visibility = View.VISIBLE
                }

                // On failure a fixed string is shown to the user, and the exception itself goes
                // only to the log.
                result is Result.Failure -> {
                    Timber.d(result.exception)
                    trialConfirmButton.visibility = View.VISIBLE

                    Toast.makeText(
                        requireActivity(),
                        R.string.promote_trial_failed,
                        Toast.LENGTH_SHORT
                    ).also { t ->
                        t.show()
                    }
                }
            }

            // Runs after whichever branch matched, so the spinner is taken down once the call has
            // returned.
            trialProgressBar.visibility = View.INVISIBLE
        }
    }

    /**
     * Uses context with a null check, so the toast is skipped when the fragment has no context.
     */
    private fun onPromoted() {
        context?.let { ctx ->
            Toast.makeText(ctx, R.string.trial_guide_title, Toast.LENGTH_SHORT).show()
        }

        // Pops this screen off the navigation back stack.
        findNavController().navigateUp()
    }
}
