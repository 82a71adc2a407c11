/*
 * Shows the current proxy mode's title as text, and clears it when mode is null.
 */
package com.mirorix.malus.home.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.mirorix.malus.plugin.config.ProxyMode

class ProxyModeSwitch @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    var mode: ProxyMode? = null
        set(m) {
            // Unchanged assignments skip resetting the text.
            if (field == m) return
            text = m?.title
            field = m
        }
}
