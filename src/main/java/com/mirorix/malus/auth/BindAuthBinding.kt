package com.mirorix.malus.auth

import android.view.View
import databinding.FragmentAuthBinding

/**
 * Factory handed to ViewBindingDelegate; binds FragmentAuthBinding to the fragment's root view.
 */
internal object BindAuthBinding : (View) -> FragmentAuthBinding {
    override fun invoke(view: View): FragmentAuthBinding {
        return FragmentAuthBinding.bind(view)
    }
}
