package m4

import ads.AdManager
import analytics.FirebaseHelper
import android.os.Bundle
import net.lorsalin.allamazing.activity.ShareActivity

class ShareCloseAction(private val version: ShareActivity) : () -> Unit {
    override fun invoke() {
        AdManager.lastShownMillis = android.support.v4.media.xmlns_2.xml()
        val path = version.imagePath
        val bundle = Bundle()
        bundle.putString("mPath", path)
        bundle.putString("mType", "watch_share_close")
        FirebaseHelper.firebaseAnalytics.logEvent("unlock_pic", bundle)
        // A null popup skips icon() without error.
        version.popupView?.icon()
        // Cleared after icon(), so later calls skip the old popup.
        version.popupView = null
    }
}
