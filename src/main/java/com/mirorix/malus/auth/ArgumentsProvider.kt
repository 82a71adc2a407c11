package com.mirorix.malus.auth

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        // A fragment created without arguments throws here rather than getting an empty bundle.
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
