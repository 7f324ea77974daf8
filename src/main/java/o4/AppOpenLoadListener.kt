/*
 * Reports the result of an app open ad load back to AppOpenManager. Both outcomes clear isLoading
 * so a later load can start, and on success the ad and its wall-clock load time are stored, which
 * isAdAvailable compares against its four-hour limit. Each outcome also logs an analytics event.
 */
package o4

import v4.AnalyticsHelper
import android.os.Bundle
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.studio.pixel.colorart.AdEventTracker

class AppOpenLoadListener(val manager: AppOpenManager) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        manager.isLoading = false
        val b1 = Bundle()
        b1.putString("mName", "open")
        AnalyticsHelper.firebaseAnalytics.logEvent("ads_load_fail", b1)
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        manager.appOpenAd = ad
        manager.isLoading = false
        manager.loadTime = System.currentTimeMillis()
        AdEventTracker.nativeHandleListener("YOUR_APP_OPEN_AD_UNIT_ID", ad)
        val b2 = Bundle()
        b2.putString("mName", "open")
        AnalyticsHelper.firebaseAnalytics.logEvent("ads_load_success", b2)
    }
}
