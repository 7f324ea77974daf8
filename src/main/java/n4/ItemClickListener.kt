package n4

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * holder.element is read at click time, not when the listener is created.
 */
class ItemClickListener(val adapter: PreviewAdapter, val position: Int, val holder: Ref.ObjectRef<PreviewAdapter.ItemHolder>)
    : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.onItemChosen(position, holder.element as PreviewAdapter.ItemHolder)
    }
}
