/*
 * Logs an unlock_pic event of type watch_close with the main screen's pending path, then dismisses
 * its watch ads popup.
 */
package m4

import v4.AnalyticsHelper
import android.os.Bundle
import net.lorsalin.allamazing.activity.MainActivity

class WatchCloseAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        val path = activity.pendingPath
        val bundle = Bundle()
        bundle.putString("mPath", path)
        bundle.putString("mType", "watch_close")
        AnalyticsHelper.firebaseAnalytics.logEvent("unlock_pic", bundle)
        // The popup is read once into a local, so the null check and dismiss use the same
        // instance.
        val popupView = activity.watchAdsPopup
        // dismiss() runs only when a popup is present.
        if (null != popupView) {
            popupView.dismiss()
        }
    }
}
