/*
 * An Rx Action that passes the stored ids and index window to the adapter's updateVisibleItems
 * once the scroll has finished.
 */
package d

import io.reactivex.functions.Action

/**
 * Runs after the list scrolled to the first off-screen finished colour: the window [nextIndex,
 * lastIndex] is now the visible one, so the removal is tried again over it.
 */
class ScrollAndSelectRunnable(
        val adapter: ColorSelectorAdapter,
        val ids: List<Int>,
        val lastIndex: Int,
        val nextIndex: Int
) : Action {
    override fun run() {
        adapter.updateVisibleItems(ids, lastIndex, nextIndex)
    }
}
