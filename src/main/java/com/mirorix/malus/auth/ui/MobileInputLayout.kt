/*
 * Inflates the mobile input layout into itself and reads the country code and the number back as
 * plain strings through a view binding.
 */
package com.mirorix.malus.auth.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.MobileNumberBinding
import com.mirorix.malus.R
import viewbinding.viewBinding

/**
 * A country code field and a mobile number field side by side (layout view_mobile_input).
 */
class MobileInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val binding by viewBinding(MobileNumberBinding::bind)

    init {
        // The fields the binding reads exist only after this inflation, which adds them to this
        // layout as its children.
        LayoutInflater.from(context).inflate(R.layout.view_mobile_input, this)
    }

    val countryCode: String
        get() = binding.countryCodeInputField.text.toString()

    val mobileNumber: String
        get() = binding.mobileNumberEditText.text.toString()
}
