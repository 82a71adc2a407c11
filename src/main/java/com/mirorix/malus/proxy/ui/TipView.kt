/*
 * Cycles through a list of tips with a fade, one centered grey line every five seconds. setupTips
 * ignores null. Otherwise it stops flipping, replaces every child with a freshly built view per
 * tip, and restarts the cycle.
 */
package com.mirorix.malus.proxy.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.mirorix.malus.R

class TipView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {
    private var tips: List<String>? = null

    init {
        // The interval is in milliseconds, so each tip stays for five seconds.
        flipInterval = 5000
        setInAnimation(context, android.R.anim.fade_in)
        setOutAnimation(context, android.R.anim.fade_out)
    }

    private fun rebuildTips() {
        tips?.also {
            // Old children are cleared first so that tips from an earlier call are not repeated.
            removeAllViews()
            it.forEach { tip ->
                val tipView = AppCompatTextView(context).apply {
                    setTextColor(ContextCompat.getColor(context, R.color.malusGrey1))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    text = tip
                    gravity = Gravity.CENTER
                }
                addView(tipView)
            }
            startFlipping()
        }
    }

    fun setupTips(tips: List<String>?) {
        // A null list leaves the current tips and the flipping untouched.
        if (tips == null) return else this.tips = tips
        stopFlipping()
        rebuildTips()
    }
}
