package m4

import o4.RewardAdLoadCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd

// Used where the outcome of a rewarded ad load needs no reaction.
class EmptyRewardedAdListener : RewardAdLoadCallback {
    /**
     * Success and failure both return without touching the ad or the error.
     */
    override fun onAdLoaded(rewardedAd: RewardedAd) {
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
    }
}
