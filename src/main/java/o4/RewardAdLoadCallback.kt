/*
 * Two-method callback: onAdLoaded hands over the ready RewardedAd, onAdFailedToLoad the
 * LoadAdError.
 */
package o4

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd

/** Outcome of a [RewardedAdManager] load. */
interface RewardAdLoadCallback {
    fun onAdLoaded(rewardedAd: RewardedAd)
    fun onAdFailedToLoad(adError: LoadAdError)
}
