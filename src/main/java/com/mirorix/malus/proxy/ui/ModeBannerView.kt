/*
 * Compact banner view that inflates its own layout. A null banner makes bindBanner hide the view
 * and free its space. Otherwise showBanner sets the button and body text, makes the whole view
 * clickable to pass banner.link to the callback, and shows it.
 */
package com.mirorix.malus.proxy.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import viewbinding.viewBinding
import com.mirorix.malus.R
import app.ui.binding.CompactBannerBinding
import com.mirorix.malus.helper.campaign.Banner

class ModeBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding by viewBinding(CompactBannerBinding::bind)

    init {
        LayoutInflater.from(context).inflate(R.layout.content_mode_banner, this)
    }

    fun bindBanner(banner: Banner?, callback: (String?) -> Unit) {
        if (banner == null) {
            isVisible = false
        } else {
            showBanner(banner, callback)
        }
    }

    private fun showBanner(banner: Banner, callback: (String?) -> Unit) {
        binding.bannerButton.text = banner.buttonText
        binding.bannerText.text = banner.content

        // A repeated bind replaces this listener, so only the latest banner's link is sent.
        setOnClickListener {
            callback(banner.link)
        }
        isVisible = true
    }
}
