package r4

import com.chad.library.adapter.base.BaseQuickAdapter
import v4.AnalyticsHelper

class RecolorAction(
        private val fragment: CreationFragment,
        private val position: Int,
        private val adapter: BaseQuickAdapter<*, *>
) :
        () -> Unit {

    /**
     * Records the item's path, then deletes only its states; PixelSyncAction then reopens it
     * from the start.
     */
    override operator fun invoke() {
        //统计
        val pixelState = fragment.states!![position]
        AnalyticsHelper.trackPath(pixelState.path, "creation")
        AnalyticsHelper.logEvent("click_diy", "edit_pop_recolor")
        val callback = PixelSyncAction(fragment, position, adapter)
        fragment.deletePicture(fragment.states!![position].path, true, callback)
    }
}
