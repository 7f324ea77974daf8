/*
 * Finishes an interstitial load for one ad unit in InterstitialAdLoader's shared maps. Both
 * outcomes remove the unit from loading so it can be requested again, and on success the ad is
 * stored under its unit id, replacing any earlier entry.
 */
package o4

import android.os.SystemClock
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.studio.pixel.colorart.AdEventTracker

class InterstitialLoadCallback(val adUnitId: String) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        InterstitialAdLoader.loading.remove(adUnitId)
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        AdEventTracker.nativeHandleListener(adUnitId, interstitialAd)
        InterstitialAdLoader.loading.remove(adUnitId)
        val realAd = MyInterstitialAdObject(
            unitId = adUnitId,
            interstitialAd = interstitialAd,
            loadedStamp = SystemClock.elapsedRealtime()
        )
        InterstitialAdLoader.ads[adUnitId] = realAd
    }
}
