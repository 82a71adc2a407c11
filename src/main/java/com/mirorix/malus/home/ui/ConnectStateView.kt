/*
 * Renders the tunnel state as styled text and toggles the activated flag. Connected and stopping
 * share a bold title with a plan-dependent subtitle. Connecting shows one coloured line, and
 * anything else shows an icon above a grey title. Nothing is rendered until status is first set to
 * a non-null value.
 */
package com.mirorix.malus.home.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.mirorix.malus.R
import com.mirorix.malus.core.net.TunnelController.TunnelState
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.authorization.UserSession

class ConnectStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var status: TunnelState? = null
        set(s) {
            // Equal values return early, so repeated assignments skip rebuilding. The field is
            // stored before refreshText because refreshText reads status to pick the builder.
            if (field == s) return
            field = s
            refreshText()
        }

    /**
     * Both subtitles are read once at construction, and only the connected text chooses between
     * them.
     */
    private val freeSubtitle = resources.getString(R.string.state_free_subtitle)
    private val vipSubtitle = resources.getString(R.string.state_vip_subtitle)


    private fun refreshText() {
        when (status) {
            TunnelState.CONNECTED, TunnelState.STOPPING -> applyState(
                true, buildConnectedText()
            )
            TunnelState.CONNECTING -> applyState(false, buildConnectingText())
            // no status or any other state shows the idle text
            else -> applyState(false, buildIdleText())
        }
    }

    private fun applyState(active: Boolean, t: CharSequence) {
        isActivated = active
        text = t
    }

    private fun buildConnectedText(): CharSequence {
        val title = resources.getString(R.string.state_connected_title)
        // Any plan other than FREE gets the vip subtitle.
        val subtitle = if (UserSession.instance.requireUser().currentPlan != User.PlanId.FREE) vipSubtitle else freeSubtitle
        val titleEnd = title.length
        val sb = SpannableStringBuilder("$title\n$subtitle")

        fun typeface(family: String): TypefaceSpan {
            return TypefaceSpan(family)
        }

        // Spans split at titleEnd, so the newline falls into the subtitle part. For a 9-character
        // title, title styling covers 0..9 and subtitle styling covers 9 to the end.
        sb.setSpan(
            AbsoluteSizeSpan(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 20f, context.resources.displayMetrics
                ).toInt()
            ), 0, titleEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        sb.setSpan(
            typeface("sans-serif-medium"),
            0,
            titleEnd,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        sb.setSpan(
            AbsoluteSizeSpan(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics
                ).toInt()
            ), titleEnd, sb.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        sb.setSpan(
            typeface("sans-serif"),
            titleEnd,
            sb.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        return sb
    }

    private fun buildConnectingText(): CharSequence {
        val text = resources.getString(R.string.state_connecting)
        val sb = SpannableStringBuilder(text)

        // Sizes are converted from sp to pixels because AbsoluteSizeSpan without its dip flag
        // takes pixels. toInt truncates, so 16sp at a scaled density of 2.0 gives 32.
        sb.setSpan(
            AbsoluteSizeSpan(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 16f, context.resources.displayMetrics
                ).toInt()
            ), 0, sb.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        sb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
            0,
            sb.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        sb.setSpan(
            TypefaceSpan("sans-serif-medium"), 0, sb.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        return sb
    }

    private fun buildIdleText(): CharSequence {
        val title = resources.getString(R.string.state_idle_title)
        // The leading space is a placeholder that the ImageSpan on 0..1 replaces with the icon.
        // The colour span starts at 1 and covers the newline and the title.
        val sb = SpannableStringBuilder(" \n$title")

        val icon = ContextCompat.getDrawable(context, R.drawable.ic_toggle)
        // If the drawable can't be resolved, no spans are added and the text stays a plain space,
        // newline and title.
        if (icon != null) {
            // ImageSpan sizes and draws the drawable by its bounds, so the bounds are set to its
            // intrinsic size first.
            icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            sb.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            sb.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.malusGrey1)),
                1,
                sb.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        return sb
    }
}
