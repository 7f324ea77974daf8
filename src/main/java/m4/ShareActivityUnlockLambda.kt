package m4

import android.os.Bundle
import net.lorsalin.allamazing.activity.ShareActivity
import o4.AppOpenAds
import v4.AnalyticsHelper

/** Logs the picture unlock and shows the ad that unlocks it. */
class ShareActivityUnlockLambda(private val activity: ShareActivity) : () -> Unit {
    override fun invoke() {
        // lastShownMillis is updated before the pager check, so it changes and the unlock event is
        // logged even when rewardAd is null and no ad appears.
        AppOpenAds.lastShownMillis = System.currentTimeMillis()
        val path = this.activity.unlockPicPath
        val bundle = Bundle()
        bundle.putString("mPath", path)
        bundle.putString("mType", "watch_share_showads")
        AnalyticsHelper.firebaseAnalytics.logEvent("unlock_pic", bundle)
        val rewardAd = this.activity.rewardAd
        if (rewardAd != null) {
            rewardAd.showAd(this.activity.rewardCallback, "pic_share")
        }
    }
}
