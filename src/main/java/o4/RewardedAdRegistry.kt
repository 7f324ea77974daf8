/*
 * Caches one RewardedAdManager per ad unit id. Factory.get returns the cached manager with its
 * context replaced by the caller's, or else creates one, which starts a load, and stores it.
 */
package o4

import android.content.Context

object RewardedAdRegistry {
    val managers = mutableMapOf<String, RewardedAdManager>()

    object Factory {
        fun get(
            context: Context,
            adUnitId: String,
            adsName: String,
            myRewardAdLoadCallback: RewardAdLoadCallback
        ): RewardedAdManager {
            val existingManager = managers[adUnitId]
            if (existingManager != null) {
                // The adsName and callback from the first creation stay in use; later callers'
                // values are ignored.
                existingManager.context = context
                return existingManager
            } else {
                val manager = RewardedAdManager(context, adUnitId, adsName, myRewardAdLoadCallback)
                managers[adUnitId] = manager
                return manager
            }
        }
    }
}
