package n4

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lxj.xpopup.enums.PopupAnimation
import m4.ShareActivityClearLambda
import m4.ShareCloseCallback
import m4.ShareWatchAdsCallback
import net.lorsalin.allamazing.activity.MainActivity
import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.view.WatchAdsForPicPopup
import v4.EventLogger
import w4.ImageUtils
import w4.PicConfigHolder
import z1.xmlns_2

/**
 * For a locked picture this offers unlocking by watching an ad. Any other picture is opened in
 * MainActivity and this screen is closed.
 */
class ShareClickListener(val adapter: SharePixelAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = adapter.context as ShareActivity
        val pixelStates = adapter.pixelStates
        val path = pixelStates[position].path
        if (PicConfigHolder.lockedPaths.contains(path)) {
            // locked picture: offer to unlock it by watching an ad
            activity.selectedPath = path
            // The popup is only built while the activity holds none. Otherwise a click only
            // updates selectedPath.
            if (activity.watchAdsPopup == null) {
                val selectedPath = activity.selectedPath
                val bundle = Bundle()
                bundle.putString("mPath", selectedPath)
                bundle.putString("mType", "watch_share_show")
                EventLogger.firebaseAnalytics.logEvent("unlock_pic", bundle)

                val popup = WatchAdsForPicPopup(activity)
                activity.watchAdsPopup = popup
                val popupInfo = xmlns_2()
                popupInfo.hello = false
                popupInfo.version = true
                popupInfo.res = PopupAnimation.ScaleAlphaFromCenter
                popupInfo.xml = true
                popup.version_4 = popupInfo
                popup.bean()
                // The preview is read from selectedPath, which was just set to this picture's
                // path.
                activity.watchAdsPopup!!.setIvBitmap(ImageUtils.loadPreviewBitmap(activity, activity.selectedPath, ArrayList()))
                activity.watchAdsPopup!!.setWatchAdsCallback(ShareWatchAdsCallback(activity))
                activity.watchAdsPopup!!.setCloseCallback(ShareCloseCallback(activity))
                activity.watchAdsPopup!!.setDismissCallback(ShareActivityClearLambda(activity))
            }
        } else {
            // Logged with "share" as the source of the opening.
            EventLogger.logPictureOpen(pixelStates[position].path, "share")
            activity.startActivity(Intent(activity, MainActivity::class.java))
            // This event is posted after MainActivity is started and before finish(). It carries
            // the path with SHOW_ADS and PIXEL_ACTIVITY.
            g5.encoding_2.version()
                    .res(MessageEvent(pixelStates[position].path,
                            MessageEvent.MessageType.SHOW_ADS, MessageEvent.EventCode.PIXEL_ACTIVITY))
            activity.finish()
        }
    }
}
