package m4

import ads.AdState
import analytics.AnalyticsHelper
import android.os.Bundle
import net.lorsalin.allamazing.activity.ShareActivity

/** Logs the picture unlock and shows the ad that unlocks it. */
class ShareActivityUnlockLambda(private val activity: ShareActivity) : () -> Unit {
    override fun invoke() {
        // lastAdTime is updated before the pager check, so it changes and the unlock event is
        // logged even when shareViewpager is null and no ad appears.
        AdState.lastAdTime = android.support.v4.media.xmlns_2.xml()
        val path = this.activity.path
        val bundle = Bundle()
        bundle.putString("mPath", path)
        bundle.putString("mType", "watch_share_showads")
        bundle.toString()
        AnalyticsHelper.firebaseAnalytics.logEvent("unlock_pic", bundle)
        val shareViewpager = this.activity.shareViewpager
        if (shareViewpager != null) {
            shareViewpager.showAd(this.activity.rewardCallback, "pic_share")
        }
    }
}
