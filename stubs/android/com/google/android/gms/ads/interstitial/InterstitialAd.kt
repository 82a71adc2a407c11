// Stand-in for AdMob's interstitial ads: no ad ever loads (see ../Ads.kt).
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()

abstract class InterstitialAd {
    abstract var fullScreenContentCallback: FullScreenContentCallback?

    abstract fun show(activity: Activity)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // Context, unit id and request are ignored here; AdMob fetches an ad for them.
            MobileAds.noFill(callback)
        }
    }
}
