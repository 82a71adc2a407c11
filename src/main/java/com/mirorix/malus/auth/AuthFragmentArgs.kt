/*
 * Reads AuthFragment's required mode argument out of a navigation bundle, throwing when it is
 * absent, null or of a type a bundle cannot carry.
 */
package com.mirorix.malus.auth

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * AuthFragment's navigation argument "mode", put by GuideDirections.
 */
data class AuthFragmentArgs(
    val mode: AuthMode
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthFragmentArgs {
            // The loader is set before any read, so the bundle can rebuild AuthMode with the app's
            // classes.
            bundle.classLoader = AuthFragmentArgs::class.java.classLoader
            // The argument has no default, so a bundle without "mode" throws.
            if (!bundle.containsKey("mode")) {
                throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
            }
            // This check looks at the type, not the stored value, and Java enums are Serializable,
            // so an enum type always passes.
            if (!Parcelable::class.java.isAssignableFrom(AuthMode::class.java)
                && !Serializable::class.java.isAssignableFrom(AuthMode::class.java)) {
                throw UnsupportedOperationException(AuthMode::class.java.name
                    + " must implement Parcelable or Serializable or must be an Enum.")
            }
            val mode = bundle.get("mode") as AuthMode?
                ?: throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
            return AuthFragmentArgs(mode)
        }
    }
}
