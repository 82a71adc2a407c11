package com.mirorix.malus.auth

import android.view.View
import app.ui.binding.AuthBinding

/**
 * Factory handed to ViewBindingDelegate; binds AuthBinding to the fragment's root view.
 */
internal object BindAuthBinding : (View) -> AuthBinding {
    override fun invoke(view: View): AuthBinding {
        return AuthBinding.bind(view)
    }
}
