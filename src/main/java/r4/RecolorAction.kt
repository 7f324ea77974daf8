package r4

import com.chad.library.adapter.base.BaseQuickAdapter
import v4.Analytics

class RecolorAction(
        private val fragment: PixelListFragment,
        private val position: Int,
        private val adapter: BaseQuickAdapter<*, *>
) :
        () -> Unit {

    /**
     * Records the item's path, then opens it in the editor with the recolor flag set.
     */
    override operator fun invoke() {
        //统计
        val pixelState = fragment.pixels!![position]
        Analytics.recordPath(pixelState.path, "creation")
        Analytics.logClick("click_diy", "edit_pop_recolor")
        val callback = RecolorCallback(fragment, position, adapter)
        fragment.editPixel(fragment.pixels!![position].path, true, callback)
    }
}
