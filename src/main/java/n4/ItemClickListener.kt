/*
 * Forwards a click to the adapter's openItem with the position and holder given at construction.
 */
package n4

import android.view.View

class ItemClickListener(val adapter: PixelAdapter, val position: Int, val holder: PixelAdapter.ItemHolder)
    : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.openItem(position, holder)
    }
}
