// Stand-in for the AdMob SDK (play-services-ads is not served whole): the classes and members the
// app calls. It has no ads: every load fails with "no fill", so the app's no-ad paths run.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "AdError(code=$code, message=$message, domain=$domain)"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

class RequestConfiguration private constructor(val tagForChildDirectedTreatment: Int) {
    fun toBuilder() = Builder().setTagForChildDirectedTreatment(tagForChildDirectedTreatment)

    class Builder {
        private var tag = -1
        fun setTagForChildDirectedTreatment(tag: Int) = apply { this.tag = tag }
        fun build() = RequestConfiguration(tag)
    }

    companion object {
        internal val DEFAULT = Builder().build()
    }
}

object MobileAds {
    private var configuration = RequestConfiguration.DEFAULT

    @JvmStatic
    fun getRequestConfiguration() = configuration

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        this.configuration = configuration
    }

    @JvmStatic
    fun initialize(context: Context) {}

    /** Answers a load as the SDK does when it has nothing to show, on the main thread. */
    internal fun <AdT> noFill(callback: AdLoadCallback<AdT>) {
        Handler(Looper.getMainLooper()).post { callback.onAdFailedToLoad(LoadAdError(3, "No fill.", "com.google.android.gms.ads")) }
    }
}
