/*
 * Binds a list of ColorItem entries to palette rows and keeps one selection, tracked by
 * selectedIndex, with previousIndex marking the row most recently deselected. switchColor moves
 * the selection, passes the new colour to the pixel controller and rebinds all rows. convert then
 * plays the shrink animation on the previous row and the grow animation, with the painted
 * fraction, on the selected row. The payload form of convert refreshes only the fraction on a
 * selected row. clearSelection removes the highlight but leaves selectedIndex unchanged.
 */
package d

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.adjust.views.MyColorSelectorView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.studio.pixel.colorart.R
import f.ColorItem
import h.PixelCanvasController
import net.lorsalin.allamazing.activity.PixelColoringActivity

open class ColorAdapter : BaseQuickAdapter<ColorItem, BaseViewHolder> {
    var activity: PixelColoringActivity? = null
    var pixelController: PixelCanvasController? = null
    var selectedIndex = 0
    /**
     * -1 means no row shrinks on the next bind.
     */
    var previousIndex = -1
    private var animationEnabled = true

    /**
     * 找出指定颜色编号的位置
     *
     * @param number colour number
     * @return 位置
     */
    fun findPosition(number: Int): Int {
        if (data.size > 0) {
            for (i in data.indices) {
                if (data[i].number == number) {
                    return i
                }
            }
        }
        // Returns -1 both for an empty list and for no match; with duplicate numbers the first
        // index wins.
        return -1
    }

    override fun convert(helper: BaseViewHolder, colorItem: ColorItem) {
        val colorSelectorView = helper.getView<MyColorSelectorView>(R.id.r6)
        colorSelectorView.setColor(colorItem.color)
        colorSelectorView.colorIndex = colorItem.number
        colorSelectorView.setSelect(colorItem.selected)
        colorSelectorView.setFinish(false)
        val tv = helper.getView<View>(R.id.ln)
        helper.setGone(R.id.k0, true)
        if (null != tv) {
            tv.scaleX = 1f
            tv.scaleY = 1f
            tv.setOnClickListener(ColorClickListener(this, helper, colorItem))
        }
        // Example: after switchColor(3) while row 1 was selected, binding row 1 shrinks it, and
        // binding row 3 grows it and shows its progress.
        val index = getItemPosition(colorItem)
        if (index == previousIndex) {
            colorSelectorView.startAnimation(shrinkAnimation)
        }
        if (index == selectedIndex) {
            animatePercent(colorSelectorView, colorItem)
        }
    }
    fun clearSelection() {
        if (selectedIndex >= 0 && selectedIndex < data.size) {
            data[selectedIndex].selected = false
            // The lookup can return null, and then only the data flag changes.
            val selectorView = getViewByPosition(selectedIndex, R.id.r6) as MyColorSelectorView?
            if (null != selectorView) {
                selectorView.setSelect(false)
                selectorView.startAnimation(shrinkAnimation)
            }
        }
    }

    fun switchColor(position: Int) {
        // Both indices are checked so that data[selectedIndex] below stays in range.
        if (position < 0 || position >= data.size || selectedIndex < 0 || selectedIndex >= data.size) {
            return
        }
        //check the item selected before,deselect it
        val oldColor = data[selectedIndex]
        if (oldColor.selected) {
            oldColor.selected = false
            previousIndex = selectedIndex
        } else {
            previousIndex = -1
        }
        selectedIndex = position
        //select the new item
        val colorItem = data[position]
        colorItem.selected = true
        pixelController?.setSelectedColor(colorItem.color)
        // The full rebind is what runs convert on the old and new rows, so their animations play.
        notifyDataSetChanged()
    }

    fun animatePercent(selectorView: MyColorSelectorView, colorItem: ColorItem?) {
        // Painted 30 of 120 gives 0.25; with zero pixels the percent keeps its previous value.
        if (null != colorItem && colorItem.pixelCount != 0) {
            selectorView.percent = colorItem.paintedCount * 1.0f / colorItem.pixelCount
        }
        selectorView.startAnimation(growAnimation)
    }

    /**
     * Grows from normal size to 5% larger around the centre; fillAfter, set in init, holds the
     * enlarged size after the animation ends.
     */
    private val growAnimation = ScaleAnimation(
        1.0f, 1.05f, 1.0f, 1.05f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    )
    /**
     * Starts 25% enlarged and returns to normal size around the centre.
     */
    private val shrinkAnimation = ScaleAnimation(
        1.25f, 1.00f, 1.25f, 1.00f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    )

    public override fun convert(helper: BaseViewHolder, colorItem: ColorItem, payloads: List<Any>) {
        // Only the first payload is read, and only the string notify triggers an update.
        if ("notify" == payloads[0].toString()) {
            val colorSelectorView = helper.getView<MyColorSelectorView>(R.id.r6)
            if (colorItem.selected) {
                if (colorItem.pixelCount != 0) {
                    colorSelectorView.setColor(colorItem.color)
                    colorSelectorView.percent = colorItem.paintedCount * 1.0f / colorItem.pixelCount
                    colorSelectorView.invalidate()
                }
            }
        }
    }

    /**
     * This block must stay below the two animation properties, because Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    init {
        growAnimation.fillAfter = true
        growAnimation.duration = 300
        shrinkAnimation.fillAfter = true
        shrinkAnimation.duration = 300
    }

    constructor() : super(R.layout.bo, null)
}
