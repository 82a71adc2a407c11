/*
 * Decides whether the current user's plan allows proxying a given title and, when it does not,
 * shows a dialog that leads to a trial or purchase screen. resolveRoute turns a game's flags, its
 * proxy mode and the user's plan and trial flags into a BindStatus. showAccessDialog maps any
 * non-OK status to a title, message, button and navigation target. The show*Dialog methods build
 * the same kind of dialog straight from the user's trial flags. hasSceneAccess checks plan level
 * per scene.
 */
package app.access

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.directions.AccessDirections
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirorix.malus.R
import com.mirorix.malus.plugin.authorization.User.PlanId
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.plugin.config.ConfigRepository
import com.mirorix.malus.plugin.config.ProxyMode
import com.mirorix.malus.plugin.config.ProxyScene
import com.mirorix.malus.plugin.config.Route.BindStatus

object AccessDialogs {

    /**
     * PlanId values are compared by order. Game titles need GAME or higher; media titles and
     * non-free modes need TURBO or higher. Example: a title that is neither game nor media, whose
     * proxy config has a null mode, returns OK even on the lowest plan.
     */
    fun resolveRoute(gameId: String): BindStatus {
        val user = UserSession.instance.requireUser()
        val planId = user.currentPlan
        val repo = ConfigRepository.instance
        // An unknown gameId throws IllegalStateException through error().
        var gameInfo = repo.getGame(gameId) ?: error("Missing game $gameId")
        var gameExtra = repo.getProxyConfig(gameId)
        // With no proxy config stored, the game is saved and the lookup repeated. If the config is
        // still absent, the second error() throws.
        if (gameExtra == null) {
            repo.saveGame(gameInfo)
            gameExtra = repo.getProxyConfig(gameId) ?: error("Missing game extra $gameId")
        }
        // isGame is tested before isMediaTw, so a title with both flags follows the game rules.
        val status: BindStatus = if (gameInfo.isGame) {
            if (planId >= PlanId.GAME) {
                BindStatus.OK
            } else if (user.isUnlimitedTrial) {
                BindStatus.TRIAL_GAME
            } else {
                BindStatus.UPGRADE_GAME
            }
        } else if (gameInfo.isMediaTw) {
            if (planId >= PlanId.TURBO) {
                BindStatus.OK
            } else if (user.isNonGameTrialUnlimited) {
                BindStatus.TRIAL_TURBO
            } else {
                BindStatus.UPGRADE_TURBO
            }
        } else {
            // Only titles that are neither game nor media consult the proxy mode. A null or free
            // mode skips the plan check entirely.
            val mode = gameExtra.mode
            if (mode == null || mode.isFree) {
                BindStatus.OK
            } else if (planId >= PlanId.TURBO) {
                BindStatus.OK
            } else if (user.isNonGameTrialUnlimited) {
                BindStatus.TRIAL_TURBO
            } else {
                BindStatus.UPGRADE_TURBO
            }
        }
        return status
    }

    fun isModeSupported(mode: ProxyMode): Boolean = mode.isUsable

    fun hasSceneAccess(scene: ProxyScene): Boolean {
        val user = UserSession.instance.requireUser()
        val planId = user.currentPlan
        // The when has no else branch, so it compiles only while it covers every ProxyScene value.
        // A new scene must get its own branch here.
        return when (scene) {
            ProxyScene.GAME -> planId >= PlanId.GAME
            ProxyScene.MEDIA -> planId >= PlanId.TURBO
        }
    }

    /**
     * Passing OK throws through error(), so callers show this only for a status from resolveRoute
     * that is not OK. Trial statuses navigate to the trial screen; upgrade statuses navigate to
     * purchase.
     */
    fun showAccessDialog(status: BindStatus, fragment: Fragment) {
        val titleRes: Int
        val messageRes: Int
        val buttonRes: Int
        val action: NavDirections
        // Kotlin's definite-assignment check requires each branch to set all four vals. A new
        // BindStatus needs a complete branch.
        when (status) {
            BindStatus.OK -> error("Bad status")
            BindStatus.TRIAL_TURBO -> {
                buttonRes = R.string.access_dialog_promote_trial
                action = AccessDirections.trial()
                messageRes = R.string.access_dialog_turbo_message
                titleRes = R.string.access_dialog_turbo_title
            }

            BindStatus.TRIAL_GAME -> {
                buttonRes = R.string.access_dialog_promote_trial
                action = AccessDirections.trial("game")
                messageRes = R.string.access_dialog_game_message
                titleRes = R.string.access_dialog_game_title
            }

            BindStatus.UPGRADE_TURBO -> {
                messageRes = R.string.access_dialog_turbo_message
                titleRes = R.string.access_dialog_turbo_title
                buttonRes = R.string.access_dialog_purchase
                action = AccessDirections.purchase()
            }

            BindStatus.UPGRADE_GAME -> {
                buttonRes = R.string.access_dialog_purchase
                action = AccessDirections.purchase()
                messageRes = R.string.access_dialog_game_message
                titleRes = R.string.access_dialog_game_title
            }
        }
        // The positive button navigates before dismissing; the cancel button only dismisses.
        MaterialAlertDialogBuilder(fragment.requireContext()).setTitle(titleRes).setMessage(messageRes)
            .setPositiveButton(buttonRes) { dialog, _ ->
                fragment.findNavController().navigate(action)
                dialog.dismiss()
            }.setNegativeButton(R.string.access_dialog_cancel) { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    /**
     * Gives the same result as showAccessDialog with TRIAL_GAME or UPGRADE_GAME. The choice comes
     * from isUnlimitedTrial, captured when the dialog is built, so the click uses that value even
     * if the user changes later.
     */
    fun showGameDialog(fragment: Fragment) {
        val user = UserSession.instance.requireUser()
        val isTrial = user.isUnlimitedTrial
        val buttonRes = if (isTrial) {
            R.string.access_dialog_promote_trial
        } else {
            R.string.access_dialog_purchase
        }
        MaterialAlertDialogBuilder(fragment.requireContext()).setTitle(R.string.access_dialog_game_title)
            .setMessage(R.string.access_dialog_game_message)
            .setPositiveButton(buttonRes) { dialog, _ ->
                if (isTrial) {
                    fragment.findNavController().navigate(AccessDirections.trial("game"))
                } else {
                    fragment.findNavController().navigate(AccessDirections.purchase())
                }
                dialog.dismiss()
            }.setNegativeButton(R.string.access_dialog_cancel) { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    /**
     * Uses the same title and button logic as showTurboDialog, but shows the mode message instead
     * of the turbo message. The choice comes from isNonGameTrialUnlimited, read once when the
     * dialog is built.
     */
    fun showTurboModeDialog(fragment: Fragment) {
        val user = UserSession.instance.requireUser()
        val isTrial = user.isNonGameTrialUnlimited
        val buttonRes = if (isTrial) {
            R.string.access_dialog_promote_trial
        } else {
            R.string.access_dialog_purchase
        }
        MaterialAlertDialogBuilder(fragment.requireContext()).setTitle(R.string.access_dialog_turbo_title)
            .setMessage(R.string.access_dialog_mode_message)
            .setPositiveButton(buttonRes) { dialog, _ ->
                if (isTrial) {
                    fragment.findNavController().navigate(AccessDirections.trial("turbo"))
                } else {
                    fragment.findNavController().navigate(AccessDirections.purchase())
                }
                dialog.dismiss()
            }.setNegativeButton(R.string.access_dialog_cancel) { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    /**
     * Matches showAccessDialog's turbo cases, except the trial route passes "turbo" where
     * showAccessDialog calls trial() with no argument.
     */
    fun showTurboDialog(fragment: Fragment) {
        val user = UserSession.instance.requireUser()
        val isTrial = user.isNonGameTrialUnlimited
        val buttonRes = if (isTrial) {
            R.string.access_dialog_promote_trial
        } else {
            R.string.access_dialog_purchase
        }
        MaterialAlertDialogBuilder(fragment.requireContext()).setTitle(R.string.access_dialog_turbo_title)
            .setMessage(R.string.access_dialog_turbo_message)
            .setPositiveButton(buttonRes) { dialog, _ ->
                if (isTrial) {
                    fragment.findNavController().navigate(AccessDirections.trial("turbo"))
                } else {
                    fragment.findNavController().navigate(AccessDirections.purchase())
                }
                dialog.dismiss()
            }.setNegativeButton(R.string.access_dialog_cancel) { dialog, _ ->
                dialog.dismiss()
            }.show()
    }
}
