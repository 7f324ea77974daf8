/*
 * Keeps one rewarded ad for one unit id and starts loading it as soon as it is constructed.
 * isLoading stops a second request while one is in flight. The load callbacks store the ad, notify
 * the caller's RewardAdLoadCallback and move the watch-ads popup of the current activity to its
 * next state. showAd either plays the stored ad or, if there is none and no load is running,
 * starts one; canLoad reports when no ad is stored or the stored one is at least three hours old.
 */
package o4

import v4.AnalyticsHelper
import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.studio.pixel.colorart.AdEventTracker
import net.lorsalin.allamazing.activity.MainActivity
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.view.BaseWatchAdsPopup

/**
 * Manages a single rewarded ad.
 */
class RewardedAdManager(
    var context: Context,
    val adUnitId: String,
    val adsName: String,
    val myRewardAdLoadCallback: RewardAdLoadCallback
) {
    var rewardedAd: RewardedAd? = null
    var isLoading = false
    /**
     * Kept in seconds, unlike the millisecond timestamps used elsewhere.
     */
    var loadedAtSeconds = 0L

    init {
        loadAd()
    }

    fun loadAd() {
        if (isLoading) return
        isLoading = true
        val request = AdRequest.Builder().build()
        RewardedAd.load(context, adUnitId, request, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                rewardedAd = null
                isLoading = false
                myRewardAdLoadCallback.onAdFailedToLoad(adError)
                val b2 = Bundle()
                b2.putString("mName", adsName)
                AnalyticsHelper.firebaseAnalytics.logEvent("ads_load_fail", b2)
                val popup = getWatchPopup()
                // On failure the popup is switched, and on success it continues.
                popup?.onSwitch()
            }

            override fun onAdLoaded(ad: RewardedAd) {
                rewardedAd = ad
                loadedAtSeconds = System.currentTimeMillis() / 1000
                AdEventTracker.nativeHandleListener("YOUR_REWARDED_AD_UNIT_ID", ad)
                isLoading = false
                val b3 = Bundle()
                b3.putString("mName", adsName)
                AnalyticsHelper.firebaseAnalytics.logEvent("ads_load_success", b3)
                val popup = getWatchPopup()
                popup?.onContinue()
                // The full-screen callback is attached before the ad is handed to the caller's
                // callback.
                rewardedAd?.fullScreenContentCallback =
                    RewardedAdCallback(this@RewardedAdManager)
                myRewardAdLoadCallback.onAdLoaded(ad)
            }
        })
        // This event is logged when the request is sent, before either load callback runs.
        val b1 = Bundle()
        b1.putString("mName", adsName)
        AnalyticsHelper.firebaseAnalytics.logEvent("ads_load_common", b1)
    }

    /**
     * A popup is found only when the context is one of these three activities; otherwise this
     * returns null and the popup calls are skipped.
     */
    fun getWatchPopup(): BaseWatchAdsPopup? {
        val activity = context
        if (activity is PixelColoringActivity) {
            return activity.watchAdsPopup
        } else if (activity is MainActivity) {
            return activity.watchAdsPopup
        } else if (activity is ShareActivity) {
            return activity.watchAdsPopup
        }
        return null
    }

    fun canLoad(): Boolean {
        if (isLoading) return false
        // The limit is 3*60*60 = 10800 seconds, so an ad loaded at 1000 s may be reloaded from
        // 11800 s onward.
        return rewardedAd == null || System.currentTimeMillis() / 1000 - loadedAtSeconds >= 3 * 60 * 60
    }

    fun showAd(userEarnedRewardListener: RewardListener, name: String) {
        if (rewardedAd != null) {
            val b1 = Bundle().apply {
                putString("mName", name)
            }
            AnalyticsHelper.logEvent("ads_show_reward", b1)
            // The reward event carries the caller's name, while the common event carries this
            // manager's adsName.
            AnalyticsHelper.logEvent("ads_show_common", adsName)
            val popup = getWatchPopup()
            popup?.onWatchAds()
            // Throws ClassCastException if the manager's current context is not an Activity.
            rewardedAd!!.show(context as Activity, object : OnUserEarnedRewardListener {
                override fun onUserEarnedReward(rewardItem: RewardItem) {
                    userEarnedRewardListener.onUserEarnedReward(rewardItem)
                    val b2 = Bundle()
                    b2.putString("mName", name)
                    AnalyticsHelper.firebaseAnalytics.logEvent("ads_earn_reward", b2)
                }
            })
        } else if (!isLoading) {
            // This only starts a load; the ad is not shown automatically when it arrives.
            loadAd()
        }
    }

}
