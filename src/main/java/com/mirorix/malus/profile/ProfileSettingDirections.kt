/*
 * Builds the navigation directions used by the profile settings screen. The email-binding action
 * carries an AuthAccountType argument under the key "type". The password-reset action carries no
 * arguments.
 */
package com.mirorix.malus.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirorix.malus.R
import com.mirorix.malus.auth.AuthAccountType
import java.io.Serializable

abstract class ProfileSettingDirections {
    private data class ProfileSettingToBindEmailAction(
            private val type: AuthAccountType
    ) : NavDirections {
        override val actionId: Int = R.id.profileSettingToBindEmailAction

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Chooses how to store the argument by checking the AuthAccountType class at
                // runtime, Parcelable first and Serializable second. A Kotlin enum takes the
                // Serializable branch. Any other type throws only when arguments is read, not when
                // the directions object is created.
                if (Parcelable::class.java.isAssignableFrom(AuthAccountType::class.java)) {
                    result.putParcelable("type", type as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AuthAccountType::class.java)) {
                    result.putSerializable("type", type as Serializable)
                } else {
                    throw UnsupportedOperationException(AuthAccountType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun toBindEmailAction(type: AuthAccountType): NavDirections =
                ProfileSettingToBindEmailAction(type)

        /**
         * ActionOnlyNavDirections supplies an empty Bundle, so the destination receives no
         * arguments.
         */
        fun toResetPwdAction(): NavDirections =
                ActionOnlyNavDirections(R.id.profileSettingToResetPwdAction)
    }
}
