package o4

import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import v4.AnalyticsHelper

/**
 * Full-screen callback for one rewarded placement. Each event is logged to Firebase Analytics with
 * the manager's adsName under the key mName.
 */
class RewardedAdCallback(
    private val manager: RewardedAdManager
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        // Dismissal clears rewardedAd, dismisses whatever getWatchPopup() returns, then loads
        // the next ad.
        manager.rewardedAd = null
        manager.getWatchPopup()?.dismiss()
        manager.loadAd()

        val bundle = Bundle().apply {
            putString("mName", manager.adsName)
        }
        AnalyticsHelper.firebaseAnalytics
            .logEvent("ads_dismissed", bundle)
    }



    override fun onAdImpression() {
        val bundle = Bundle().apply {
            putString("mName", manager.adsName)
        }
        AnalyticsHelper.firebaseAnalytics
            .logEvent("ads_show_success", bundle)
    }


    override fun onAdClicked() {
        val bundle = Bundle().apply {
            putString("mName", manager.adsName)
        }
        AnalyticsHelper.firebaseAnalytics
            .logEvent("ads_clicked", bundle)
    }

    /**
     * On a failed show only rewardedAd is cleared. No load runs here, unlike on dismissal.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        manager.rewardedAd = null

        val bundle = Bundle().apply {
            putString("mName", manager.adsName)
        }
        AnalyticsHelper.firebaseAnalytics
            .logEvent("ads_show_success", bundle)

    }

    override fun onAdShowedFullScreenContent() {

        val bundle = Bundle().apply {
            putString("mName", manager.adsName)
        }
        AnalyticsHelper.firebaseAnalytics
            .logEvent("ads_show_success", bundle)
    }
  
}
