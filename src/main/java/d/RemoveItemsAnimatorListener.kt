/*
 * Removes a batch of ids once the finish animation ends. Offscreen ids go first without
 * reselection, then visible ids with lastOne true, so only the second call schedules a new
 * selection.
 */
package d

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class RemoveItemsAnimatorListener(
        val adapter: ColorSelectorAdapter,
        val invisibleItems: ArrayList<Int>,
        val visibleItems: ArrayList<Int>
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator) {
        super.onAnimationEnd(animator)
        try {
            ColorSelectorAdapter.removeItems(adapter, invisibleItems, false)
            ColorSelectorAdapter.removeItems(adapter, visibleItems, true)
        } catch (e: Exception) {
        }
    }
}
