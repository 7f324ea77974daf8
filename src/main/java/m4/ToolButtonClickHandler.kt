/*
 * Serves two tool buttons, chosen by type. On the colouring screen it spends or offers the
 * fast-colour prop, and on the creation screen it opens the album. Fast colour checks the stored
 * props_fast count and either shows a watch-reward popup for EProps.FASTCOLOR or records the use
 * and runs fastColor. The album branch clears the album red dot on the first click and keeps
 * PicConfigHolder and mmkv in step.
 */
package m4

import android.os.Bundle
import android.view.View
import com.adjust.props.EProps
import net.lorsalin.allamazing.activity.PixelColoringActivity
import r4.CreationFragment
import v4.AnalyticsHelper
import w4.AppSettings
import w4.PicConfigHolder

/**
 * type picks the branch: 0 needs a PixelColoringActivity target, any other value an
 * CreationFragment. A mismatched target throws ClassCastException on click.
 */
class ToolButtonClickHandler(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val target = target
        when (type) {
            0 -> {
                target as PixelColoringActivity
                val bundle = Bundle()
                bundle.putString("mName", "fastcolor")
                AnalyticsHelper.firebaseAnalytics.logEvent("click_color_tools", bundle)
                AppSettings.mmkv?.decodeInt("props_bomb", 3)
                AppSettings.mmkv?.decodeInt("props_bucket", 3)
                AppSettings.mmkv?.decodeInt("props_wand", 2)
                // A missing mmkv and a stored count of 0 or less both count as empty. For example,
                // null becomes 0, which leads to the popup.
                if ((AppSettings.mmkv?.decodeInt("props_fast", 0) ?: 0) <= 0) {
                    target.showWatchRewardPopup(EProps.FASTCOLOR, false)
                } else {
                    // onPropsUsed runs before fastColor, so the prop use is recorded before the
                    // action itself runs.
                    target.onPropsUsed(EProps.FASTCOLOR)
                    target.fastColor(view)
                }
            }
            else -> {
                target as CreationFragment
                if (target.canClick()) {
                    // -1 means the album dot state has not been loaded yet
                    if (PicConfigHolder.albumDotState == -1) {
                        PicConfigHolder.albumDotState = AppSettings.mmkv?.decodeInt("dot_album", 0) ?: 0
                    }
                    // State 0 means the dot was never dismissed. It becomes 1 both in memory and
                    // in storage, so the dot stays hidden on later clicks and launches.
                    if (PicConfigHolder.albumDotState == 0) {
                        PicConfigHolder.albumDotState = 1
                        AppSettings.mmkv?.encode("dot_album", 1)
                        target.albumRedDot?.visibility = View.GONE
                    }
                    target.lastClickTime = System.currentTimeMillis()
                    val bundle = Bundle()
                    bundle.putString("mName", "btn_album")
                    AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
                    target.photoPicker.requestStoragePermission()
                }
            }
        }
    }
}
