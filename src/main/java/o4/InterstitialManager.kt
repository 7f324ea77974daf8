/*
 * Caches interstitial ads per ad unit id and shows them under rate limits. preload waits for SDK
 * initialization, then loads an ad unless a fresh one is cached or a load is pending.
 * showInterstitial takes the ad out of the cache before showing it, so each loaded ad is shown at
 * most once. Its callback reports whether the ad was shown and dismissed.
 */
package o4

import android.content.Context
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

object InterstitialManager {

    /**
     * This holds ids with a load in flight. Each id is removed on success and on failure, so a
     * later preload can retry.
     */
    private val pendingIds = mutableListOf<String>()
    private val cache = HashMap<String, MyInterstitialAdObject>()

    private var isShowing = false
    private var lastDismissedElapsed = 0L

    fun preload(context: Context, adUnitId: String) {
        AppOpenAds.runWhenInitialized {

            if (isFresh(adUnitId)) return@runWhenInitialized
            if (pendingIds.contains(adUnitId)) return@runWhenInitialized

            pendingIds.add(adUnitId)

            InterstitialAd.load(
                context,
                adUnitId,
                AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {

                    override fun onAdLoaded(ad: InterstitialAd) {
                        pendingIds.remove(adUnitId)
                        cache[adUnitId] =
                            MyInterstitialAdObject(adUnitId, ad, SystemClock.elapsedRealtime())
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        pendingIds.remove(adUnitId)
                    }
                }
            )
        }
    }

    fun showInterstitial(
        activity: AppCompatActivity,
        adId: String,
        callback: (Boolean) -> Unit
    ) {

        // Returns with no callback for a finishing or destroyed activity, or while another
        // interstitial is showing.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }


        if (isShowing) {
            return
        }

        val now = System.currentTimeMillis()

        // Blocks for 15 s after an app open ad was dismissed.
        if (now - AppOpenAds.lastShownMillis < 15_000L) {
            callback(false)
            return
        }

        val elapsedNow = SystemClock.elapsedRealtime()
        // This uses whole seconds since the last dismissal. For example, 20999 ms gives 20 and is
        // still blocked, while 21000 ms gives 21 and passes.
        if ((elapsedNow - lastDismissedElapsed) / 1000 <= 20L) {
            callback(false)
            return
        }

        val cached = cache[adId] ?: run {
            callback(false)
            return
        }

        // Ads older than one hour are dropped from the cache instead of shown.
        if (!isFresh(adId)) {
            removeAd(adId)
            callback(false)
            return
        }

        removeAd(adId)

        cached.interstitialAd.fullScreenContentCallback =
            object : FullScreenContentCallback() {

                override fun onAdDismissedFullScreenContent() {
                    isShowing = false
                    // The callback runs only if the activity is still alive. Otherwise the caller
                    // is never told.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        lastDismissedElapsed =
                            SystemClock.elapsedRealtime()
                        callback(true)
                    }
                }

                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    isShowing = false
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        callback(false)
                    }
                }

                override fun onAdClicked() {}

                override fun onAdShowedFullScreenContent() {}
            }

        isShowing = true
        cached.interstitialAd.show(activity)
    }

    private fun removeAd(adId: String) {
        cache.remove(adId)
    }

    private fun isFresh(adId: String): Boolean {
        val cached = cache[adId] ?: return false
        val ageMs = SystemClock.elapsedRealtime() - cached.loadedStamp
        // The limit is one hour. An ad loaded 3,599,999 ms ago is fresh, and one loaded 3,600,000
        // ms ago is not.
        return ageMs < 60 * 60 * 1000L
    }
}
