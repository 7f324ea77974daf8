/*
 * Removes the creation at the given position from the fragment's list and refreshes the adapter
 * and red dot. It then shows the list when items remain, or the empty view when none do.
 */
package r4

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

internal class RemoveItemAction(
    private val fragment: CreationFragment,
    private val position: Int,
    private val adapter: BaseQuickAdapter<*, *>
) : () -> Unit {
    override fun invoke() {
        fragment.states!!.removeAt(position)
        adapter.notifyDataSetChanged()

        CreationFragment.updateRedDot(fragment)

        if (fragment.states!!.size > 0) {
            fragment.recyclerView?.visibility = View.VISIBLE
            fragment.emptyView?.visibility = View.GONE
        } else {
            fragment.recyclerView?.visibility = View.GONE
            fragment.emptyView?.visibility = View.VISIBLE
        }
    }

}
