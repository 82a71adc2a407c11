/*
 * Shows one configured banner in an inflated layout, either as an image-only advert or as a
 * default banner with text and a button, chosen by the banner's type string. setBanner is the
 * entry point: it hides the view for a null banner and otherwise hands off to one of two private
 * fillers. Each filler sets child visibility and content, then a whole-view click listener that
 * passes the banner link to the caller.
 */
package com.mirorix.malus.home.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import coil.load
import com.mirorix.malus.R
import com.mirorix.malus.plugin.config.Banner

class BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Inflates the banner layout with this view as parent, so the child ids looked up below
        // exist from construction on.
        LayoutInflater.from(context).inflate(R.layout.content_banner, this)
    }

    fun setBanner(banner: Banner?, callback: (url: String) -> Unit) {
        if (banner == null) {
            visibility = View.GONE
        } else if (TextUtils.equals(banner.type, "adv")) {
            showAdvBanner(banner, callback)
        } else if (TextUtils.equals(banner.type, "default")) {
            showDefaultBanner(banner, callback)
        } else {
            // A null or unrecognised type ends here, because TextUtils.equals treats null as
            // unequal to both literals.
            throw IllegalStateException("Bad config")
        }
    }

    private fun showDefaultBanner(banner: Banner, callback: (url: String) -> Unit) {
        if (banner.buttonText.isNullOrEmpty()
            && banner.content.isNullOrEmpty()
        ) {
            // With nothing to show, this returns without changing this view's visibility, so the
            // view keeps whatever state it already had.
            return
        }
        findViewById<AppCompatImageView>(R.id.bannerImage).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.bannerText).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.bannerButton).visibility = View.VISIBLE

        findViewById<AppCompatImageView>(R.id.bannerImage).setBackgroundResource(
            R.mipmap.bg_home_banner
        )
        findViewById<AppCompatTextView>(R.id.bannerButton).text = banner.buttonText

        findViewById<AppCompatTextView>(R.id.bannerText).text = banner.content
        setOnClickListener {
            callback(banner.link)
        }
        visibility = View.VISIBLE
    }


    private fun showAdvBanner(banner: Banner, callback: (url: String) -> Unit) {
        if (banner.image.isNullOrEmpty()) {
            return
        }

        findViewById<AppCompatImageView>(R.id.bannerImage).visibility = View.VISIBLE
        // INVISIBLE keeps the layout space of the text and button while only the image is shown.
        findViewById<AppCompatTextView>(R.id.bannerText).visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(R.id.bannerButton).visibility = View.INVISIBLE

        val image = findViewById<AppCompatImageView>(R.id.bannerImage)
        image.load(banner.image)
        setOnClickListener {
            callback(banner.link)
        }
        visibility = View.VISIBLE
    }
}
