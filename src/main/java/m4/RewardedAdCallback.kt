package m4

import ads.RewardedLoadCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * Both load outcomes are ignored; neither callback does anything.
 */
class RewardedAdCallback : RewardedLoadCallback {
    override fun onAdLoaded(rewardedAd: RewardedAd) {
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
    }

}
