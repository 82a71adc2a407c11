/*
 * Banner view that inflates its own layout into itself and fills it from a Banner. A null banner
 * hides the view, and any other banner sets its texts, makes the whole view clickable to pass
 * banner.link to the callback, and shows it.
 */
package com.mirorix.malus.proxy.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import viewbinding.viewBinding
import com.mirorix.malus.R
import app.ui.binding.BannerBinding
import com.mirorix.malus.helper.campaign.Banner

class BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding by viewBinding(BannerBinding::bind)

    init {
        LayoutInflater.from(context).inflate(R.layout.content_banner, this)
    }

    fun bindBanner(banner: Banner?, callback: (String?) -> Unit) {
        if (banner == null) {
            // Invisible rather than gone, so the parent still reserves the banner's space.
            isInvisible = true
            return
        }
        binding.bannerButton.text = banner.buttonText
        binding.bannerText.text = banner.content

        // Each call replaces the earlier listener, so a click delivers only the latest banner's
        // link.
        setOnClickListener {
            callback(banner.link)
        }
        isVisible = true
    }
}
