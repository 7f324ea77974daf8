/*
 * Callback for a loaded PixelState that copies it into the PicListAdapter item at the given
 * position, stamps timeStamp with the current epoch seconds and refreshes all rows. A null value
 * is ignored.
 */
package n4

import net.lorsalin.allamazing.bean.PixelState

class PixelUpdateAction(private val adapter: PicListAdapter, private val position: Int) : Function1<PixelState?, Unit> {
    override fun invoke(loaded: PixelState?) {
        if (loaded != null) {
            adapter.pixelStates.get(position).copyData(loaded)
            adapter.pixelStates.get(position).timeStamp = System.currentTimeMillis() / 1000
            adapter.notifyDataSetChanged()
        }
    }
}
