package r4

import com.chad.library.adapter.base.BaseQuickAdapter
import v4.Analytics

class DiyAction(
        private val fragment: PixelListFragment,
        private val position: Int,
        private val adapter: BaseQuickAdapter<*, *>
) : () -> Unit {

    override operator fun invoke() {
        Analytics.logClick("click_diy", "edit_pop_del_finish")
        // Opens the editor with the flag off; RemoveItemAction for the same position runs
        // afterwards.
        fragment.editPixel(fragment.pixels!![position].path, false, RemoveItemAction(fragment, position, adapter))
    }
}
