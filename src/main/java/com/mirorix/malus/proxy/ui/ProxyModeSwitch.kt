/*
 * Text view that shows the title of its current proxy mode; assigning mode updates the text at
 * once, and null clears it.
 */
package com.mirorix.malus.proxy.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.mirorix.malus.plugin.config.ProxyMode

class ProxyModeSwitch @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    var mode: ProxyMode? = null
        set(value) {
            text = value?.title
            field = value
        }
}
