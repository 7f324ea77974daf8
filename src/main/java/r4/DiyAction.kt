package r4

import com.chad.library.adapter.base.BaseQuickAdapter
import v4.AnalyticsHelper

class DiyAction(
        private val fragment: CreationFragment,
        private val position: Int,
        private val adapter: BaseQuickAdapter<*, *>
) : () -> Unit {

    override operator fun invoke() {
        AnalyticsHelper.logEvent("click_diy", "edit_pop_del_finish")
        // Deletes the picture with stateOnly off (record, file and states); RemoveItemAction for
        // the same position runs afterwards.
        fragment.deletePicture(fragment.states!![position].path, false, RemoveItemAction(fragment, position, adapter))
    }
}
