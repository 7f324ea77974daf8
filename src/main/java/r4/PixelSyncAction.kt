package r4

import bus.EventDispatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.PixelState

/**
 * position must be a valid index into a non-null pixelList.
 */
class PixelSyncAction(val fragment:PixelListFragment,val position:Int,val adapter: BaseQuickAdapter<*, *>): () -> Unit {
    override fun invoke() {
        EventDispatcher.getDefault().post(MessageEvent(fragment.pixelList!![position].path, MessageEvent.MessageType.SHOW_ADS,
                MessageEvent.EventCode.PIXEL_ACTIVITY))
        // The item at position always matches itself, so its data is reset to a fresh PixelState
        // of that path.
        fragment.pixelList!!.forEachIndexed { _, pixelState ->
            if (fragment.pixelList!![position].path == pixelState.path) {
                fragment.pixelList!![position].run {
                    copyData(PixelState(fragment.pixelList!![position].path))
                }
            }
        }
        adapter.notifyDataSetChanged()
        PixelListFragment.updateRedDot(fragment)
    }
}
