/*
 * Handles a tap on a creation item. It records analytics for the item's path, then opens the share
 * screen when the item's state is 2, or otherwise posts a show-ads event addressed to the pixel
 * activity.
 */
package r4

import android.content.Intent
import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.bean.MessageEvent
import org.greenrobot.eventbus.EventBus
import v4.AnalyticsHelper

internal class PixelItemAction(
    private val fragment: CreationFragment,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // states is re-read with !! each time, so a null list or out-of-range position
        // throws.
        AnalyticsHelper.trackPath(fragment.states!![position].path, "creation")
        AnalyticsHelper.logEvent("click_diy", "edit_pop_color_continue")
        // 2 is the value WorkTabFragment reports as its work state, and any other state goes
        // through the ad event.
        if (fragment.states!![position].state == 2) {
            val intent = Intent(fragment.context, ShareActivity::class.java)
            intent.putExtra("path", fragment.states!![position].path)
            fragment.startActivity(intent)
        } else {
            EventBus.getDefault().post(
                MessageEvent(
                    fragment.states!![position].path,
                    MessageEvent.MessageType.SHOW_ADS, MessageEvent.EventCode.PIXEL_ACTIVITY
                )
            )
        }
    }

}
