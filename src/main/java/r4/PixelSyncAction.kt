/*
 * Posts a SHOW_ADS message for the item at position, then resets that item by copying data from a
 * new PixelState with the same path. Afterwards it refreshes the adapter and the CreationFragment
 * red dot. The reset runs once for each entry that shares that path, and it always targets the
 * entry at position.
 */
package r4

import org.greenrobot.eventbus.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.PixelState

/**
 * position must be a valid index into a non-null states.
 */
class PixelSyncAction(val fragment:CreationFragment,val position:Int,val adapter: BaseQuickAdapter<*, *>): () -> Unit {
    override fun invoke() {
        EventBus.getDefault().post(MessageEvent(fragment.states!![position].path, MessageEvent.MessageType.SHOW_ADS,
                MessageEvent.EventCode.PIXEL_ACTIVITY))
        fragment.states!!.forEachIndexed { _, pixelState ->
            if (fragment.states!![position].path == pixelState.path) {
                fragment.states!![position].run {
                    copyData(PixelState(fragment.states!![position].path))
                }
            }
        }
        adapter.notifyDataSetChanged()
        CreationFragment.updateRedDot(fragment)
    }
}
