package args

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * TrialFragment's navigation argument: "game" or "turbo"; absent, the graph's default "turbo".
 */
data class TrialFragmentArgs(val trialType: String = "turbo") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TrialFragmentArgs =
            TrialFragmentArgs(bundle.getString("trialType") ?: "turbo")
    }
}
