/*
 * Passes a non-null list of pixel states to the category fragment and ignores null.
 */
package r4

import net.lorsalin.allamazing.bean.PixelState

internal class CategoryListCallback(private val fragment: CategoryFragment) : (List<PixelState>?) -> Unit {
    override fun invoke(data: List<PixelState>?) {
        data?.let {
            fragment.updateStates(it)
        }
    }

}
