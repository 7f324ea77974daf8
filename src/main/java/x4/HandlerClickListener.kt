/*
 * The cast runs on each click, so a handler of another type fails only when clicked.
 */
package x4

import android.view.View

/** Passes a view's clicks on to [handler], which must be a View.OnClickListener. */
class HandlerClickListener(private val handler: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        (handler as View.OnClickListener).onClick(v)
    }
}
