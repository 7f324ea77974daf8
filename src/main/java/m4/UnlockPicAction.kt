package m4

import v4.AnalyticsHelper
import android.os.Bundle
import net.lorsalin.allamazing.activity.MainActivity

class UnlockPicAction(val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        val picPath = activity.pendingPath
        val bundle = Bundle()
        bundle.putString("mPath", picPath)
        bundle.putString("mType", "watch_showads")
        AnalyticsHelper.firebaseAnalytics.logEvent("unlock_pic", bundle)
        val adManager = activity.rewardedAd
        // The colouring screen shares this manager (same ad unit) and points it at itself: show from this screen.
        adManager?.context = activity
        // With no rewardedAd, the unlock_pic event is still logged but no ad is shown.
        adManager?.showAd(activity.rewardCallback, "pic_home")
    }
}
