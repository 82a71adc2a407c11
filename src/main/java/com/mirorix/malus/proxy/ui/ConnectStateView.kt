/*
 * Renders the tunnel connection state as styled text. Assigning status rebuilds the text only when
 * the value changes. updateDisplay then picks one of three spannable builders, and applyState sets
 * both the activated flag and the text. CONNECTED and STOPPING share the activated connected look,
 * while CONNECTING and every other value, null included, are shown unactivated. The connected
 * subtitle comes from route when it is set, and otherwise from the plan of the session's user.
 */
package com.mirorix.malus.proxy.ui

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
import com.mirorix.malus.core.net.TunnelController
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.authorization.UserSession

class ConnectStateView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Replaces the plan-based subtitle in the connected text. It is read only when the text is
     * rebuilt, so a new route shows on the next status change.
     */
    var route: String? = null

    /**
     * Both subtitles are loaded once, at construction, from the resources of the view's context.
     */
    private val freeSubtitle: String = resources.getString(R.string.state_free_subtitle)
    private val vipSubtitle: String = resources.getString(R.string.state_vip_subtitle)

    var status: TunnelController.TunnelState? = null
        set(value) {
            // An equal value returns early, so setting the same state again neither rebuilds the
            // spans nor queries the session.
            if (field == value) return else field = value
            updateDisplay()
        }

    private fun applyState(activated: Boolean, text: CharSequence?) {
        // Sets the activated state first, so state-list resources on the view switch together with
        // the new text.
        isActivated = activated
        setText(text)
    }

    private fun buildIdleText(): CharSequence {
        val title = resources.getString(R.string.state_idle_title)
        // The leading space is replaced by the toggle icon
        val prefix = " \n$title"
        val spannable = SpannableStringBuilder(prefix)
        val icon = ContextCompat.getDrawable(context, R.drawable.ic_toggle)
                ?: return spannable
        icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        // The span covers only index 0 to 1, which is the single leading space.
        spannable.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, " ".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val color = ContextCompat.getColor(context, R.color.malusGrey1)
        // The color runs from index 1 to the end, covering the newline and the title but not the
        // icon.
        spannable.setSpan(ForegroundColorSpan(color), " ".length, spannable.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannable
    }

    private fun buildConnectingText(): CharSequence {
        val connecting = resources.getString(R.string.state_connecting)
        val spannable = SpannableStringBuilder(connecting)
        val length = spannable.length
        // AbsoluteSizeSpan(int) takes pixels, so 16sp is converted with the current display
        // metrics; with a scale factor of 2, for example, 16sp becomes 32 px.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.resources.displayMetrics).toInt()
        spannable.setSpan(AbsoluteSizeSpan(size), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        val color = ContextCompat.getColor(context, R.color.colorPrimary)
        spannable.setSpan(ForegroundColorSpan(color), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannable.setSpan(TypefaceSpan("sans-serif-medium"), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannable
    }

    private fun buildConnectedText(): CharSequence {
        val title = resources.getString(R.string.state_connected_title)
        // A non-null route always wins, and the session user is consulted only when route is null.
        // Any plan other than FREE gets the VIP subtitle.
        val subtitle = route ?: if (UserSession.instance.requireUser().currentPlan != User.PlanId.FREE) {
            vipSubtitle
        } else {
            freeSubtitle
        }
        // Spans for the title end at its length, before the newline. For a 9-character title,
        // title spans cover 0..9 and the subtitle spans cover 9 to the end, newline included.
        val titleSlice = title.length
        val spannable = SpannableStringBuilder("$title\n$subtitle")
        val boldSpan = TypefaceSpan("sans-serif-medium")
        val regularSpan = TypefaceSpan("sans-serif")
        val titleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, context.resources.displayMetrics).toInt()
        spannable.setSpan(AbsoluteSizeSpan(titleSize), 0, titleSlice, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannable.setSpan(boldSpan, 0, titleSlice, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        val subtitleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics).toInt()
        spannable.setSpan(AbsoluteSizeSpan(subtitleSize), titleSlice, spannable.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannable.setSpan(regularSpan, titleSlice, spannable.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannable
    }

    private fun updateDisplay() {
        // A null status falls to the else branch and shows the idle text with its icon.
        when (status) {
            TunnelController.TunnelState.CONNECTING -> {
                applyState(false, buildConnectingText())
            }
            TunnelController.TunnelState.CONNECTED, TunnelController.TunnelState.STOPPING -> {
                applyState(true, buildConnectedText())
            }
            else -> {
                applyState(false, buildIdleText())
            }
        }
    }
}
