/*
 * Receives rewarded ad load results and ignores them; both callbacks are empty.
 */
package m4

import o4.RewardAdLoadCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd

class RewardedAdCallback : RewardAdLoadCallback {
    override fun onAdLoaded(rewardedAd: RewardedAd) {
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
    }

}
