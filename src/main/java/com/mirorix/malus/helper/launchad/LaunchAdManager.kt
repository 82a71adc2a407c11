package com.mirorix.malus.helper.launchad

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import app.context.AppContext
import browser.CustomTabsHelper
import coil.imageLoader
import coil.request.ImageRequest
import com.mirorix.malus.helper.campaign.LaunchAd

/**
 * Shows a campaign's launch ad at most once per its interval (milliseconds), counted from the
 * last time that ad (by id) was shown.
 */
class LaunchAdManager private constructor() {

    private val prefs by lazy {
        AppContext.app.getSharedPreferences("launch_ad", Context.MODE_PRIVATE)
    }

    fun canShow(ad: LaunchAd): Boolean {
        val lastShown = prefs.getLong(ad.id.toString(), 0L)
        return System.currentTimeMillis() - lastShown >= ad.interval
    }

    /**
     * The image is loaded first: the dialog shows, and the time is recorded, only once it has
     * loaded, while the fragment is alive. A tap dismisses the dialog and opens a non-empty link.
     */
    fun show(ad: LaunchAd, fragment: Fragment) {
        val context = fragment.requireContext()
        val request = ImageRequest.Builder(context)
            .data(ad.image)
            .lifecycle(fragment)
            .target { drawable ->
                prefs.edit().putLong(ad.id.toString(), System.currentTimeMillis()).apply()
                LaunchAdDialogFragment.create(drawable, ad.link) { dialog, link ->
                    dialog.dismiss()
                    if (link.isNotEmpty()) {
                        CustomTabsHelper.instance.open(context, Uri.parse(link))
                    }
                }.showIfAbsent(fragment.childFragmentManager)
            }
            .build()
        context.imageLoader.enqueue(request)
    }

    companion object {
        private val instance by lazy { LaunchAdManager() }

        fun get(): LaunchAdManager = instance
    }
}
