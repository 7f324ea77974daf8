package m4

import o4.RewardAdLoadCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * Both callbacks are empty, so load success and failure have no effect.
 */
class AdLoadCallback : RewardAdLoadCallback {

    // Callback khi Rewarded Ad đã tải thành công
    override fun onAdLoaded(rewardedAd: RewardedAd) {
    }

    // Callback khi Rewarded Ad tải thất bại
    override fun onAdFailedToLoad(adError: LoadAdError) {
    }
}
