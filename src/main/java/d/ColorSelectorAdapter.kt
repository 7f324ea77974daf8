/*
 * Turns finished colors into an animated disappearance from the color list and moves the selection
 * to a remaining color. onColorFinished or updateVisibleItems mark the item views as finished and
 * play a grow-then-shrink animation. When that animation ends, ItemRemovalListener or
 * RemoveItemsAnimatorListener removes the data items. The new selection is then applied in a
 * follow-up that Observable.empty().observeOn(mainThread).doOnComplete posts to the main thread,
 * so it runs after the current callback returns. selectedIndex, previousIndex and each item's
 * selected flag are shared by all these steps, and later steps locate the selection through that
 * flag.
 */
package d

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.adjust.views.MyColorSelectorView
import com.studio.pixel.colorart.R
import f.ColorItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action

/**
 * Adds the finish, removal and reselection flow on top of ColorAdapter's list, selection indices
 * and views.
 */
open class ColorSelectorAdapter : ColorAdapter() {
    var isRemainMode = true
    var isAllFound = false


    /**
     * 颜色完成后播放动画并切换选中
     * @param position 已完成颜色的位置
     */
    fun onColorFinished(position: Int) {
        // When the finished color is the selected one, its successor is flagged and shown as
        // selected at once. selectedIndex itself only moves after the removal, in
        // selectAfterRemoval.
        if (position == selectedIndex) {
            val item = data[selectedIndex]
            item.selected = false
            // Views are looked up by position. If any of the three is null, the whole visual
            // update and the removal animation are skipped, and the data is left untouched.
            val selectorView = getViewByPosition(position, R.id.r6) as MyColorSelectorView?
            val itemView = getViewByPosition(position, R.id.ln)
            val imageView = getViewByPosition(position, R.id.k0) as ImageView?
            if (selectorView != null && itemView != null && imageView != null) {
                imageView.visibility = View.VISIBLE
                selectorView.setFinish(true)
                selectorView.setSelect(item.selected)
                // The icon drawable depends on whether the selector view reports a bright color.
                if (selectorView.getIsBrightColor()) {
                    imageView.setImageResource(R.drawable.ei)
                } else {
                    imageView.setImageResource(R.drawable.eh)
                }
                // A single remaining item has no successor, so only its own animation plays.
                if (data.size > 1) {
                    var nextPos: Int
                    // The successor is the next item, or the previous one when the last item
                    // finished. With 5 items, position 2 gives 3, and position 4 also gives 3.
                    if (position < data.size - 1) {
                        nextPos = position + 1
                    } else {
                        nextPos = position - 1
                        if (nextPos < 0) nextPos = 0
                    }
                    if (nextPos >= 0 && nextPos < data.size) {
                        val nextItem = data[nextPos]
                        nextItem.selected = true
                        val nextSelectorView =
                            getViewByPosition(nextPos, R.id.r6) as MyColorSelectorView?
                        if (nextSelectorView != null) {
                            nextSelectorView.setSelect(nextItem.selected)
                            animatePercent(nextSelectorView, nextItem)
                        }
                        pixelController?.setSelectedColor(nextItem.color)
                    }
                }
                // select = true tells the removal step to find the new selection through the
                // selected flag set above.
                playSelectAnimation(itemView, selectedIndex, true)
            }
        } else {
            // A finished color that is not selected just animates out. select = false makes the
            // removal step reselect the current item by its color number.
            val selectorView = getViewByPosition(position, R.id.r6) as MyColorSelectorView?
            val itemView = getViewByPosition(position, R.id.ln)
            val imageView = getViewByPosition(position, R.id.k0) as ImageView?
            if (selectorView != null && itemView != null && imageView != null) {
                imageView.visibility = View.VISIBLE
                selectorView.setFinish(true)
                if (selectorView.getIsBrightColor()) {
                    imageView.setImageResource(R.drawable.ei)
                } else {
                    imageView.setImageResource(R.drawable.eh)
                }
                playSelectAnimation(itemView, position, false)
            }
        }
    }

    companion object {


        /**
         * 按颜色ID删除条目，最后一批删除后选中第一个未选中的颜色
         */
        @JvmStatic
        fun removeItems(
            adapter: ColorSelectorAdapter,
            colorIds: List<Int>?,
            lastOne: Boolean
        ) {
            if (colorIds == null) return
            // Each id removes at most the first item with that number. Every removal refreshes the
            // whole range so bound views rebind with their new positions.
            for (i in 0 until colorIds.size) {
                // get colorId to delete
                val colorId: Int = colorIds[i]
                // find item to delete
                var index = 0
                // index counts the items passed before the match, so it ends as the removed item's
                // position.
                val iter = adapter.data.iterator()
                while (iter.hasNext()) {
                    val it = iter.next()
                    if (it.number == colorId) {
                        iter.remove()
                        break
                    }
                    index++
                }
                // delete item
                adapter.notifyItemRemoved(index)
                adapter.notifyItemRangeChanged(0, adapter.data.size, "")
                // Only the final id of a call with lastOne true schedules reselection, so it runs
                // once, after the whole batch is removed.
                if (lastOne && i == colorIds.size - 1) {
                    // The empty Observable completes on the main thread in a later message, which
                    // defers the reselection until the removal notifications have been issued.
                    Observable.empty<Any>().observeOn(AndroidSchedulers.mainThread()).doOnComplete(
                        object : Action {
                            override fun run() {
                                // find the first unselected color
                                var item: ColorItem? = null
                                var selected = 0
                                // Scans for the first item whose selected flag is false; for
                                // example, flags [true, true, false] give 2. If every item is
                                // flagged or the list is empty, nothing changes.
                                while (selected < adapter.data.size) {
                                    item = adapter.data[selected]
                                    if (item.selected) {
                                        selected++
                                    } else {
                                        break
                                    }
                                }
                                if (selected >= adapter.data.size) return
                                // Both indices point at the new selection before its view is
                                // updated.
                                adapter.selectedIndex = selected
                                adapter.previousIndex = selected
                                item!!.selected = true
                                val cs = adapter.getViewByPosition(
                                    selected,
                                    R.id.r6
                                ) as MyColorSelectorView?
                                if (cs != null) {
                                    cs.setSelect(true)
                                    adapter.animatePercent(cs, item!!)
                                } else {
                                    // With no bound view at that position, the list is refreshed
                                    // instead of updating one view.
                                    adapter.notifyItemRangeChanged(
                                        0,
                                        adapter.data.size,
                                        ""
                                    )
                                }

                                // notify the canvas of the new color
                                adapter.pixelController?.setSelectedColor(item!!.color)
                            }
                        }).subscribe()
                }
            }
        }

        /**
         * 消失动画
         * @param target 动画目标
         */
        @JvmStatic
        fun disappearAnimator(target: View): AnimatorSet {
            // Starts at scale 1.2, where appearAnimator ends, so the two play back to back without
            // a jump. It then shrinks to 0.188 while fading to transparent.
            val scaleAnim1 =
                ObjectAnimator.ofFloat(target, "scaleX", 1.2f, 0.188f)
            val scaleAnim2 =
                ObjectAnimator.ofFloat(target, "scaleY", 1.2f, 0.188f)
            val alphaAnim = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f)
            alphaAnim.duration = 167 + 125
            // The fade begins 83 ms after the shrink starts.
            alphaAnim.startDelay = 83

            val set = AnimatorSet()
            set.playTogether(scaleAnim1, scaleAnim2, alphaAnim)
            // The set runs 375 ms (250 + 125).
            set.duration = 250 + 125
            return set
        }

        /**
         * 出现动画
         * @param target 动画目标
         */
        @JvmStatic
        fun appearAnimator(target: View): AnimatorSet {
            // Grows from normal size to 1.2 in 167 ms, decelerating, as the first half of the
            // finish animation.
            val scaleAnim1 =
                ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.2f)
            val scaleAnim2 =
                ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.2f)

            val set = AnimatorSet()
            set.playTogether(scaleAnim1, scaleAnim2)
            set.interpolator = DecelerateInterpolator()
            set.duration = 100 + 67
            return set
        }
    }

    /**
     * Removes the item that was at index when its completion animation started, then queues the
     * reselection.
     */
    inner class ItemRemovalListener(val index: Int, val select: Boolean) :
        AnimatorListenerAdapter() {
        /**
         * Captured when the animation is built, because the index may be stale by the time the
         * animation ends.
         */
        private val item = data[index]

        override fun onAnimationEnd(animator: Animator) {
            super.onAnimationEnd(animator)
            try {
                // find color to delete
                // found again by identity, as an earlier removal ending first shifts the list
                val i = data.indexOfFirst { it === item }


                // If the item is no longer in the list, i is -1, removeAt throws into the catch,
                // and the handler ends.
                data.removeAt(i)

                notifyItemRemoved(i)
                notifyItemRangeChanged(0, data.size, "")

                var selectIndex: Int
                // The current item moved down one place when an item before it was removed; the
                // index follows at once, so a removal ending in the same frame reads it moved.
                if (i < selectedIndex) selectedIndex--
                selectIndex = selectedIndex

                // Wraps to the first item when the selection falls off the end. For example, with
                // 3 items left and selectedIndex 3, the selection goes to 0.
                if (selectIndex >= data.size) {
                    selectIndex = 0
                }

                // An empty list leaves nothing to select.
                if (data.size <= selectIndex) return
                val selectItem = data[selectIndex]
                // Reselection is posted to the main thread so it runs after this end callback and
                // after the removal notifications.
                Observable.empty<Any>().observeOn(AndroidSchedulers.mainThread()).doOnComplete(
                    SelectAfterRemovalRunnable(this, select, selectItem)
                ).subscribe()
            } catch (e: Exception) {
                e.toString()
            }
        }

        /**
         * Runs from SelectAfterRemovalRunnable. On a match it sets selectedIndex to the chosen
         * item's current position and previousIndex to -1.
         */
        @Throws(Exception::class)
        fun selectAfterRemoval(select: Boolean, selectItem: ColorItem) {
            // get selected item and select it
            var index = 0
            // true: the successor was already flagged in onColorFinished, so its new index is
            // found by that flag.
            if (select) {
                // Takes the first flagged item, which is the successor chosen in onColorFinished.
                while (index < data.size) {
                    val item = data[index]
                    if (!item.selected) {
                        index++
                    } else {
                        break
                    }
                }
            } else {
                // The item is matched by color number because its index may have shifted. The
                // match is flagged, and its view is animated if it is bound.
                val colorId = selectItem.number
                while (index < data.size) {
                    val item = data[index]
                    if (item.number == colorId) {
                        item.selected = true
                        val cs = getViewByPosition(index, R.id.r6) as MyColorSelectorView?
                        if (cs != null) {
                            cs.setSelect(true)
                            animatePercent(cs, item)
                        }
                        break
                    } else {
                        index++
                    }
                }
            }
            // No match leaves selectedIndex and previousIndex unchanged.
            if (index >= data.size) return

            // change selection index
            selectedIndex = index
            // Unlike removeItems, which sets previousIndex to the new index, this path resets it
            // to -1.
            previousIndex = -1
        }
    }

    /**
     * 播放完成动画，结束后移除条目
     * @param target 动画目标
     */
    fun playSelectAnimation(target: View, index: Int, select: Boolean) {
        // Appear and disappear play in sequence, about 542 ms in all (167 + 375). The listener
        // removes the item at index once both have ended.
        val appearAnim: Animator = appearAnimator(target)
        val disappearAnim: Animator = disappearAnimator(target)
        val set = AnimatorSet()
        set.playSequentially(appearAnim, disappearAnim)
        set.addListener(ItemRemovalListener(index, select))
        set.start()
    }

    /**
     * 移除给定的颜色，可见范围内的先播放动画
     * @param colorIds 要移除的颜色ID
     */
    fun updateVisibleItems(
        colorIds: List<Int>?,
        visibleFirst: Int,
        visibleLast: Int
    ): ArrayList<Any?>? {
        // visibleFirst is the upper bound and visibleLast the lower one, so visibleFirst must be
        // at least visibleLast. Negative bounds or fewer than two ids return null and remove
        // nothing.
        if (visibleFirst < visibleLast) return null
        if (visibleFirst < 0 || visibleLast < 0) return null
        if (colorIds == null || colorIds.size < 2) return null

        val visibleIds: java.util.ArrayList<Int> = java.util.ArrayList<Int>()
        val offscreenIds: java.util.ArrayList<Int> = java.util.ArrayList<Int>()
        val removedItems = ArrayList<Any?>() // collect keys of all given items

        val iter = colorIds.iterator()
        while (iter.hasNext()) {
            val id: Int = iter.next()
            val index = findPosition(id)
            // Each id's current item is recorded, in id order, before any removal; this list is
            // the return value.
            removedItems.add(getItemOrNull(index))
            // Positions outside [visibleLast, visibleFirst] count as offscreen. With bounds 10 and
            // 3, positions 12 and 2 are offscreen, while 5 is visible.
            if (index < visibleLast || index > visibleFirst) {
                offscreenIds.add(id)
            } else {
                visibleIds.add(id)
            }
        }

        // When no id is visible, the list scrolls to the first offscreen id.
        // ScrollAndSelectRunnable is then posted with a target one visible span earlier: lastIndex
        // 20 with bounds 10 and 3 gives 13, and results below 0 become 0.
        if (visibleIds.size == 0 && offscreenIds.size > 0) {
            val lastId = offscreenIds.get(0)
            val lastIndex: Int = findPosition(lastId)
            val rv = recyclerView
            rv.scrollToPosition(lastIndex)
            val nextIndex = lastIndex - (visibleFirst - visibleLast)
            Observable.empty<Any>().observeOn(AndroidSchedulers.mainThread()).doOnComplete(
                ScrollAndSelectRunnable(this, colorIds, lastIndex, if (nextIndex < 0) 0 else nextIndex)
            ).subscribe()
        } else {

            // Every visible item whose views are bound is marked finished and animated. Only the
            // last one's animation carries the listener that removes all the given ids, offscreen
            // ones first.
            for (i in 0 until visibleIds.size) {
                val id = visibleIds.get(i)
                var selectLast = false
                if (i == visibleIds.size - 1) selectLast = true
                val position: Int = findPosition(id)
                val selectorView = getViewByPosition(position, R.id.r6) as MyColorSelectorView?
                val itemView = getViewByPosition(position, R.id.ln)
                val imageView = getViewByPosition(position, R.id.k0) as ImageView?
                if (selectorView != null && itemView != null && imageView != null) {
                    imageView.visibility = View.VISIBLE
                    selectorView.setSelect(false)
                    selectorView.setFinish(true)
                    if (selectorView.getIsBrightColor()) {
                        imageView.setImageResource(R.drawable.ei)
                    } else {
                        imageView.setImageResource(R.drawable.eh)
                    }

                    val a1: Animator = appearAnimator(itemView)
                    val a2: Animator = disappearAnimator(itemView)
                    val set = AnimatorSet()
                    set.playSequentially(a1, a2)
                    if (selectLast == true) {
                        set.addListener(RemoveItemsAnimatorListener(this, offscreenIds, visibleIds))
                    }
                    set.start()
                }
            }
        }
        // The items are returned before any of them is removed.
        return removedItems
    }
}
