/*
 * Builds the navigation action that takes the guide screen to the auth screen, carrying an
 * AuthMode argument. GuideDirections cannot be instantiated and only exposes toAuthAction, which
 * wraps the mode in a private NavDirections whose arguments bundle is built anew each time it is
 * read.
 */
package com.mirorix.malus.tv.guide

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mirorix.malus.R
import com.mirorix.malus.auth.AuthMode
import java.io.Serializable

private class GuideToAuthAction(
    private val mode: AuthMode,
) : NavDirections {
    override val actionId: Int = R.id.guideToAuthAction

    override val arguments: Bundle get() {
        val result = Bundle()
        // The mode goes under key "mode", as a Parcelable if AuthMode implements it, otherwise as
        // a Serializable; an enum type implements Serializable and so takes the second branch, and
        // any other type throws when arguments is read.
        if (Parcelable::class.java.isAssignableFrom(AuthMode::class.java)) {
            result.putParcelable("mode", mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthMode::class.java)) {
            result.putSerializable("mode", mode as Serializable)
        } else {
            throw UnsupportedOperationException(AuthMode::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Two actions are equal when their modes are equal, which matches hashCode using only the
     * mode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuideToAuthAction) return false
        if (mode != other.mode) return false

        return true
    }

    override fun hashCode(): Int {
        val result = mode.hashCode()
        return result
    }

    override fun toString(): String {
        return "GuideToAuthAction(mode=$mode)"
    }
}

abstract class GuideDirections private constructor() {
    companion object {
        fun toAuthAction(mode: AuthMode): NavDirections = GuideToAuthAction(mode)
    }
}
