/*
 * Keeps a small stock of loaded Google Mobile Ads full-screen ads and shows them on request
 * through one lazily created instance. The first getInstance or prefetch call runs the
 * constructor, which sets the child-directed tag, initializes the SDK and starts loading two
 * rewarded ads and one interstitial. Loaded rewarded ads wait in a FIFO queue and the interstitial
 * in one nullable slot. The load callbacks fill these, and the show methods drain and refill them.
 */
package app.ads

import android.app.Activity
import app.context.AppContext
import com.google.android.gms.ads.MobileAds
import java.util.LinkedList
import java.util.Queue
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import timber.log.Timber

class AdManager private constructor() {

    /**
     * Filled in load order by loadRewardedAd; the head is the ad showRewarded plays next, and it
     * leaves the queue only on dismissal.
     */
    private val rewardedAds: Queue<RewardedAd> = LinkedList()
    /**
     * Holds at most one loaded interstitial; a later successful load replaces it, and null means
     * none is ready.
     */
    private var interstitialAd: InterstitialAd? = null

    init {
        // 0: not child-directed treatment
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(0).build())

        MobileAds.initialize(AppContext.app)
        // Loads start only after the configuration and initialize calls above.
        preloadAds()
    }

    private fun loadRewardedAd() {
        RewardedAd.load(
            AppContext.app,
            rewardedAdUnitId,
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    Timber.w("Load Rewarded ADs failed with $adError")
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    super.onAdLoaded(rewardedAd)
                    // Failures are only logged and not retried here, so the queue grows only
                    // through this callback.
                    rewardedAds.offer(rewardedAd)
                }
            })
    }

    private fun loadInterstitialAd() {
        InterstitialAd.load(
            AppContext.app,
            interstitialAdUnitId,
            AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    Timber.w("Load Interstitial ADs failed with $adError")
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    super.onAdLoaded(ad)
                    interstitialAd = ad
                }

            })
    }

    private fun preloadAds() {
        // Puts two rewarded requests in flight, so the queue can end up with 0, 1 or 2 new ads
        // depending on how many succeed.
        for (i in 0 until 2) {
            loadRewardedAd()
        }
        loadInterstitialAd()
    }

    fun showInterstitial(activity: Activity, callback: () -> Unit): Boolean {
        // Returns false when no interstitial has loaded; the callback runs on dismissal or a failed show.
        val interstitialAd = interstitialAd ?: return false
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                callback()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Timber.i("Play interstitial AD failed: $adError")
                callback()
            }
        }
        interstitialAd.show(activity)
        // An interstitial shows only once: the next one loads in its place.
        this.interstitialAd = null
        loadInterstitialAd()
        return true

    }

    fun showRewarded(
        activity: Activity,
        callback: (Boolean) -> Unit,
    ): Boolean {
        // The ad is peeked, not polled, so it stays queued until onAdDismissedFullScreenContent
        // removes it; a show that fails leaves it at the head.
        val rewardedAd = rewardedAds.peek()
        if (rewardedAd == null) {
            // With the queue empty, this requests two more rewarded ads and also a fresh
            // interstitial, which replaces any loaded one when it arrives.
            preloadAds()
            return false
        }

        rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                rewardedAds.poll()

                // For example, with three queued, dismissing leaves two and no load starts; with
                // one queued, dismissing leaves zero and one load starts.
                if (rewardedAds.size < 2) {
                    loadRewardedAd()
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                // Dismissal never calls callback; true comes only from the reward listener and
                // false only from a failed show.
                callback.invoke(false)
            }
        }
        rewardedAd.show(activity) { notifyRewardPlayed(callback, it) }

        return true

    }

    /**
     * Runs from the SDK's reward listener when the reward is earned; the item's amount and type
     * are not passed on.
     */
    private fun notifyRewardPlayed(callback: (Boolean) -> Unit, item: RewardItem) {
        Timber.i("Rewarded AD played")
        callback.invoke(true)
    }


    companion object {
        @Suppress("SpellCheckingInspection")
        private val rewardedAdUnitId: String =
            if (AppContext.isDebuggable) {
                "ca-app-pub-3940256099942544/5224354917"
            } else {
                "ca-app-pub-0000000000000000/0000000001"
            }

        private val interstitialAdUnitId: String =
            if (AppContext.isDebuggable) {
                "ca-app-pub-3940256099942544/1033173712"
            } else {
                "ca-app-pub-0000000000000000/0000000002"
            }

        /**
         * SYNCHRONIZED makes concurrent first calls build a single AdManager and run its init
         * block once.
         */
        private val instanceLazy =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createInstance() }

        private fun createInstance(): AdManager {
            return AdManager()
        }

        /**
         * Forces creation early so SDK setup and ad loads begin before the first show call.
         */
        fun prefetch() {
            getInstance()
        }

        fun getInstance(): AdManager {
            return instanceLazy.value
        }

    }
}
