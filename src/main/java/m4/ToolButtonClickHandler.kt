package m4

import analytics.AnalyticsUtils
import android.os.Bundle
import android.view.View
import com.adjust.props.EProps
import fragments.ImportFragment
import net.lorsalin.allamazing.activity.PixelColoringActivity
import w4.AppSettings
import w4.PicConfigHolder

/**
 * type picks the branch: 0 needs a PixelColoringActivity target, any other value an
 * ImportFragment. A mismatched target throws ClassCastException on click.
 */
class ToolButtonClickHandler(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val target = target
        when (type) {
            0 -> {
                target as PixelColoringActivity
                val bundle = Bundle()
                bundle.putString("mName", "fastcolor")
                bundle.toString()
                AnalyticsUtils.firebaseAnalytics.logEvent("click_color_tools", bundle)
                AppSettings.mmkv?.xmlns(3, "props_bomb")
                AppSettings.mmkv?.xmlns(3, "props_bucket")
                AppSettings.mmkv?.xmlns(2, "props_wand")
                // A null mmkv counts as zero props_fast, so the prop dialog opens instead of fast
                // colouring.
                if ((AppSettings.mmkv?.xmlns(0, "props_fast") ?: 0) <= 0) {
                    target.showPropDialog(EProps.FASTCOLOR, false)
                } else {
                    // The prop is used before fastColor runs for the same click.
                    target.useProp(EProps.FASTCOLOR)
                    target.fastColor(view)
                }
            }
            else -> {
                target as ImportFragment
                if (target.canClick()) {
                    // -1 means the album dot state has not been loaded yet
                    if (PicConfigHolder.albumDotState == -1) {
                        // A null mmkv yields 0, which the next check handles like a dot that is
                        // still showing.
                        PicConfigHolder.albumDotState = AppSettings.mmkv?.xmlns(0, "dot_album") ?: 0
                    }
                    if (PicConfigHolder.albumDotState == 0) {
                        // After this, albumDotState is 1, so later clicks skip the block and leave
                        // the dot alone.
                        PicConfigHolder.albumDotState = 1
                        AppSettings.mmkv?.theme(1, "dot_album")
                        target.albumDot?.visibility = View.GONE
                    }
                    // lastClickTime is stamped on every allowed click, before the album opens.
                    target.lastClickTime = android.support.v4.media.xmlns_2.xml()
                    val bundle = Bundle()
                    bundle.putString("mName", "btn_album")
                    bundle.toString()
                    AnalyticsUtils.firebaseAnalytics.logEvent("click_common", bundle)
                    target.photoPicker.openAlbum()
                }
            }
        }
    }
}
