package m4

import analytics.AnalyticsUtils
import android.os.Bundle
import net.lorsalin.allamazing.activity.MainActivity

class UnlockPicAction(val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        val picPath = activity.picPath
        val bundle = Bundle()
        bundle.putString("mPath", picPath)
        bundle.putString("mType", "watch_showads")
        bundle.toString()
        AnalyticsUtils.firebaseAnalytics.logEvent("unlock_pic", bundle)
        val adManager = activity.rewardedAdManager
        // With no rewardedAdManager, the unlock_pic event is still logged but no ad is shown.
        adManager?.showAd(activity.rewardCallback, "pic_home")
    }
}
