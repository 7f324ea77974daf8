/*
 * Handles a tap on a picture in the share screen, whose adapter context must be a ShareActivity. A
 * path listed in PicConfigHolder.adPicSet opens a WatchAdsForPicPopup, which is stored on the
 * activity and whose callbacks receive the activity. Any other path is tracked as a share,
 * MainActivity is started, a SHOW_ADS MessageEvent carrying the path is posted through EventBus,
 * and the share activity finishes.
 */
package n4

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import m4.ShareActivityClearLambda
import m4.ShareActivityUnlockLambda
import m4.ShareCloseAction
import net.lorsalin.allamazing.activity.MainActivity
import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.view.WatchAdsForPicPopup
import org.greenrobot.eventbus.EventBus
import v4.AnalyticsHelper
import w4.PicConfigHolder
import w4.PixelImageUtils

class ShareClickListener(val adapter: PicAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // The cast throws ClassCastException if the adapter was built with any other context.
        val activity = adapter.context as ShareActivity
        val pixelStates = adapter.items
        val path = pixelStates[position].path
        if (PicConfigHolder.adPicSet.contains(path)) {
            // locked picture: offer to unlock it by watching an ad
            activity.unlockPicPath = path
            // The popup is only built while the activity holds none. Otherwise a click only
            // updates unlockPicPath.
            if (activity.watchAdsPopup == null) {
                val selectedPath = activity.unlockPicPath
                val bundle = Bundle()
                bundle.putString("mPath", selectedPath)
                bundle.putString("mType", "watch_share_show")
                AnalyticsHelper.firebaseAnalytics.logEvent("unlock_pic", bundle)

                val popup = WatchAdsForPicPopup(activity)
                activity.watchAdsPopup = popup
                val popupInfo = PopupInfo()
                // Touching outside the popup does not close it, but pressing back does.
                popupInfo.isDismissOnTouchOutside = false
                popupInfo.isDismissOnBackPressed = true
                popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
                popupInfo.autoDismiss = true
                popup.popupInfo = popupInfo
                popup.show()
                // The preview is read from unlockPicPath, which was just set to this picture's
                // path.
                activity.watchAdsPopup!!.setIvBitmap(PixelImageUtils.renderCompleted(activity, activity.unlockPicPath, ArrayList()))
                // The watch, close and dismiss callbacks each receive this activity.
                activity.watchAdsPopup!!.setWatchAdsCallback(ShareActivityUnlockLambda(activity))
                activity.watchAdsPopup!!.setCloseCallback(ShareCloseAction(activity))
                activity.watchAdsPopup!!.setDismissCallback(ShareActivityClearLambda(activity))
            }
        } else {
            // Tracking, starting MainActivity and posting the event all happen before finish()
            // closes this activity.
            AnalyticsHelper.trackPath(pixelStates[position].path, "share")
            activity.startActivity(Intent(activity, MainActivity::class.java))
            EventBus.getDefault()
                    .post(MessageEvent(pixelStates[position].path,
                            MessageEvent.MessageType.SHOW_ADS, MessageEvent.EventCode.PIXEL_ACTIVITY))
            activity.finish()
        }
    }
}
