package m4

import android.os.Bundle
import net.lorsalin.allamazing.activity.ShareActivity
import o4.AppOpenAds
import v4.AnalyticsHelper

class ShareCloseAction(private val activity: ShareActivity) : () -> Unit {
    override fun invoke() {
        AppOpenAds.lastShownMillis = System.currentTimeMillis()
        val path = activity.unlockPicPath
        val bundle = Bundle()
        bundle.putString("mPath", path)
        bundle.putString("mType", "watch_share_close")
        AnalyticsHelper.firebaseAnalytics.logEvent("unlock_pic", bundle)
        // A null popup skips dismiss() without error.
        activity.watchAdsPopup?.dismiss()
        // Cleared after dismiss(), so later calls skip the old popup.
        activity.watchAdsPopup = null
    }
}
