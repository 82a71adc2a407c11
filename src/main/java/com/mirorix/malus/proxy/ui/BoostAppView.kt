/*
 * Shows the chosen game and whether the tunnel is active. The layout is inflated into this view in
 * init. Assigning app redraws the icon, region label and name. Assigning status sets the activated
 * state of the info layout. Each setter redraws its part at once, so callers only assign
 * properties and never call a separate bind method.
 */
package com.mirorix.malus.proxy.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.context.AppContext
import viewbinding.viewBinding
import coil.load
import coil.transform.CircleCropTransformation
import com.mirorix.malus.R
import com.mirorix.malus.core.net.TunnelController.TunnelState
import com.mirorix.malus.core.net.TunnelController.TunnelState.CONNECTED
import com.mirorix.malus.core.net.TunnelController.TunnelState.CONNECTING
import com.mirorix.malus.core.net.TunnelController.TunnelState.IDLE
import com.mirorix.malus.core.net.TunnelController.TunnelState.STOPPED
import com.mirorix.malus.core.net.TunnelController.TunnelState.STOPPING
import app.ui.binding.BoostAppBinding
import com.mirorix.malus.plugin.config.GameInfo

class BoostAppView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding by viewBinding(BoostAppBinding::bind)

    var app: GameInfo? = null
        set(value) {
            field = value
            updateAppInfo()
        }

    /**
     * The IDLE default does not run the setter, so updateStatusView first runs on the first
     * assignment.
     */
    var status: TunnelState = IDLE
        set(value) {
            field = value
            updateStatusView()
        }

    init {
        inflate(context, R.layout.view_connect_state, this)
    }

    private fun updateAppInfo() {
        // A local copy lets the null check smart-cast. With no game, the icon stays invisible but
        // keeps its space, the region label is removed from layout, and a prompt text replaces the
        // name.
        val game = app
        if (game == null) {
            binding.boostAppIcon.isInvisible = true
            binding.boostAppRegionLabel.isGone = true
            binding.boostAppLabel.setText(R.string.add_boost_app)
            return
        }
        binding.boostAppIcon.isVisible = true
        // The region label appears only for games whose globalRegion flag is true.
        binding.boostAppRegionLabel.isVisible = game.globalRegion
        binding.boostAppLabel.text = game.name
        // Coil loads the cover with a fixed request size and a circular crop, so the bitmap
        // matches the round icon slot.
        binding.boostAppIcon.load(game.cover) {
            // Icon size is 104sp, measured with the application's display metrics
            size(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    104f,
                    AppContext.app.resources.displayMetrics,
                ).toInt()
            )
            transformations(CircleCropTransformation())
        }
    }

    private fun updateStatusView() {
        // CONNECTED and STOPPING set the layout to activated, while IDLE, CONNECTING and STOPPED
        // clear it. The exhaustive when needs a branch for any new TunnelState.
        when (status) {
            IDLE -> binding.boostInfoLayout.isActivated = false
            CONNECTING -> binding.boostInfoLayout.isActivated = false
            CONNECTED -> binding.boostInfoLayout.isActivated = true
            STOPPING -> binding.boostInfoLayout.isActivated = true
            STOPPED -> binding.boostInfoLayout.isActivated = false
        }
    }
}
