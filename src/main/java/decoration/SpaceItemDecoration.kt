/*
 * Sets each item's left and right insets from its adapter position, so the outer gaps can differ
 * from the gaps between items.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal spacing of a list: left before the first item, middle between items, right after
 * the last one (pixels).
 */
class SpaceItemDecoration(val left: Int, val middle: Int, val right: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.left = if (position == 0) left else middle
        // A single item is both first and last, so it gets both left and right.
        outRect.right = if (position == count - 1) right else 0
    }
}
