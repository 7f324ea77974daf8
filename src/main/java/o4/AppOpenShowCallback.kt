/*
 * Handles the full-screen events of one shown app open ad. Dismissal and show failure both drop
 * the ad, clear isShowingAd, call the listener and start loading the next ad. Each event is also
 * logged to Firebase Analytics under mName open.
 */
package o4

import android.app.Activity
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import v4.AnalyticsHelper

class AppOpenShowCallback(
    private val manager: AppOpenManager,
    private val listener: AdShowCompleteListener,
    private val activity: Activity
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        // InterstitialManager reads this and refuses interstitials for 15 seconds after it.
        AppOpenAds.lastShownMillis = System.currentTimeMillis()
        manager.appOpenAd = null
        // isShowingAd is cleared before the listener runs, so a listener that calls showAppOpen
        // again is not turned away by the isShowingAd check.
        manager.isShowingAd = false
        listener.onAdComplete()
        manager.loadAd(activity)
        val bundle = Bundle().apply {
            putString("mName", "open")
        }
        AnalyticsHelper.firebaseAnalytics
            .logEvent("ads_dismissed", bundle)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // This is the same cleanup as on dismissal. lastShownMillis stays unchanged, so a failed
        // show does not hold back interstitials.
        manager.appOpenAd = null
        manager.isShowingAd = false
        listener.onAdComplete()
        manager.loadAd(activity)
        val bundle = Bundle().apply {
            putString("mName", "open")
        }
        AnalyticsHelper.firebaseAnalytics
            .logEvent("ads_show_success", bundle)
    }

    override fun onAdShowedFullScreenContent() {

        val bundle = Bundle().apply {
            putString("mName", "open")
        }
        AnalyticsHelper.firebaseAnalytics
            .logEvent("ads_show_success", bundle)
    }



}
