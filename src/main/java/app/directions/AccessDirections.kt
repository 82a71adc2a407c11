package app.directions

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirorix.malus.R

/**
 * Where the plan-gate dialogs lead: the trial offer (trialType "game" or "turbo") or the
 * privilege screen to purchase a plan. Both are global actions of the main graph.
 */
class AccessDirections private constructor() {
    private data class Trial(val trialType: String) : NavDirections {
        override val actionId: Int
            get() = R.id.globalTrialAction

        override val arguments: Bundle
            get() = Bundle().apply { putString("trialType", trialType) }
    }

    companion object {
        // The default matches the graph's default for trialType.
        fun trial(trialType: String = "turbo"): NavDirections = Trial(trialType)

        fun purchase(): NavDirections = ActionOnlyNavDirections(R.id.globalPrivilegeAction)
    }
}
