/*
 * Rebuilds the arguments from a navigation bundle: a missing "type" key gives the default, and a
 * present one must hold a non-null AuthAccountType.
 */
package com.mirorix.malus.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.mirorix.malus.auth.AuthAccountType
import java.io.Serializable

/**
 * BindAccountFragment's navigation argument "type", put by ProfileSettingDirections; EMAIL when
 * absent (the proxy screen's action passes none).
 */
data class BindAccountFragmentArgs(
    val type: AuthAccountType = AuthAccountType.EMAIL
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BindAccountFragmentArgs {
            // Set before reading so the bundle can find the app's classes when it unparcels its
            // values.
            bundle.classLoader = BindAccountFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("type")) {
                return BindAccountFragmentArgs()
            }
            // Checks the argument class only, not the value stored under the key.
            if (!Parcelable::class.java.isAssignableFrom(AuthAccountType::class.java)
                && !Serializable::class.java.isAssignableFrom(AuthAccountType::class.java)) {
                throw UnsupportedOperationException(AuthAccountType::class.java.name
                    + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A value of another type fails the cast with ClassCastException.
            val type = bundle.get("type") as AuthAccountType?
                ?: throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
            return BindAccountFragmentArgs(type)
        }
    }
}
