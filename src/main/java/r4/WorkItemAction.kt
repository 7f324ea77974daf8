/*
 * Handles a tap on a work item in the same way as PixelItemAction, but reads PixelGridFragment's
 * pixelStates. After analytics, a state of 2 opens ShareActivity with the path, and any other
 * state posts a show-ads event for the pixel activity.
 */
package r4

import android.content.Intent
import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.bean.MessageEvent
import org.greenrobot.eventbus.EventBus
import v4.AnalyticsHelper

internal class WorkItemAction(
    private val fragment: PixelGridFragment,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        AnalyticsHelper.trackPath(fragment.pixelStates[position].path, "work")
        AnalyticsHelper.logEvent("click_work", "edit_pop_color_continue")
        // The list is read once here, so the later steps use the same list object.
        val states = fragment.pixelStates
        if (states[position].state == 2) {
            val intent = Intent(fragment.context, ShareActivity::class.java)
            intent.putExtra("path", states[position].path)
            fragment.startActivity(intent)
        } else {
            EventBus.getDefault().post(
                MessageEvent(
                    states[position].path,
                    MessageEvent.MessageType.SHOW_ADS, MessageEvent.EventCode.PIXEL_ACTIVITY
                )
            )
        }
    }

}
