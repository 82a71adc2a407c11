/*
 * Rotates a list of tip strings, each in a centred grey text view, fading between them every five
 * seconds through ViewFlipper. setupTips replaces the tips and restarts the rotation.
 */
package com.mirorix.malus.home.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.mirorix.malus.R

class TipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {
    private var tips: List<String>? = null

    init {
        flipInterval = 5000
        setInAnimation(context, android.R.anim.fade_in)
        setOutAnimation(context, android.R.anim.fade_out)
    }

    /**
     * Rebuilds all children from tips, then restarts flipping. With an empty list, no views remain
     * to show.
     */
    private fun populateTips() {
        tips?.let {
            removeAllViews()
            it.forEach { text ->
                val tv = AppCompatTextView(context)
                tv.setTextColor(ContextCompat.getColor(tv.context, R.color.malusGrey1))
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                tv.gravity = Gravity.CENTER
                tv.text = text
                addView(tv)
            }

            startFlipping()
        }
    }

    fun setupTips(tips: List<String>?) {
        // A null list is ignored, so the current tips and rotation stay as they are.
        if (tips != null) {
            this.tips = tips
            stopFlipping()
            populateTips()
        }

    }
}
