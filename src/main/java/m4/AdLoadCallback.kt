package m4

import o4.RewardAdLoadCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * Both callbacks are empty, so load success and failure have no effect.
 */
class AdLoadCallback : RewardAdLoadCallback {

    // Called when the rewarded ad has loaded
    override fun onAdLoaded(rewardedAd: RewardedAd) {
    }

    // Called when the rewarded ad failed to load
    override fun onAdFailedToLoad(adError: LoadAdError) {
    }
}
