/*
 * Runs when a work's record removal finishes and takes the same steps whatever the boolean is. It
 * posts an ad event and a delete event for the item's path, drops the item from the list,
 * refreshes the grid and reports the new count.
 */
package r4

import com.chad.library.adapter.base.BaseQuickAdapter
import net.lorsalin.allamazing.bean.MessageEvent
import org.greenrobot.eventbus.EventBus

internal class DeleteResultCallback(
    private val fragment: PixelGridFragment,
    private val position: Int,
    private val adapter: BaseQuickAdapter<*, *>
) : (Boolean) -> Unit {
    override fun invoke(succeeded: Boolean) {
        EventBus.getDefault().post(
            MessageEvent(
                fragment.pixelStates[position].path,
                MessageEvent.MessageType.SHOW_ADS, MessageEvent.EventCode.PIXEL_ACTIVITY
            )
        )
        EventBus.getDefault().post(
            MessageEvent(fragment.pixelStates[position].path, MessageEvent.MessageType.WORK_DELETE)
        )
        // Both posts must read the path before removeAt, because removal shifts later items down.
        fragment.pixelStates.removeAt(position)
        adapter.notifyDataSetChanged()
        fragment.updateViews()
        fragment.updateNumCallback.invoke(fragment.getSourceType(), adapter.itemCount)
    }

}
