/*
 * One-method callback carrying the RewardItem with its type and amount.
 */
package o4

import com.google.android.gms.ads.rewarded.RewardItem

/** Receives the reward of a rewarded ad shown by [RewardedAdManager.showAd]. */
interface RewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
