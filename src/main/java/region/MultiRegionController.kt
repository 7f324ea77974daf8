/*
 * Fills a patch of tiles around a tapped tile with each tile's own target colour, like a brush.
 * click finds the tapped tile through findPixel, then calls spread on the centre row and on seven
 * rows above and below it, with the reach shrinking away from the centre. spread keeps to one
 * board row and hands each index to recolor, which fills only tiles that are not yet done. init
 * sets the bomb and locate buttons, and release restores the bomb button before the base class
 * drops its references.
 */
package region

import android.view.View
import h.PixelCanvasController
import com.studio.pixel.colorart.R

class MultiRegionController(
    controller: PixelCanvasController?,
    views: ViewHolderRefs?,
    clearColorSelection: Boolean,
) : RegionController(controller, views) {

    override fun click(x: Int, y: Int): Int {
        val region = findPixel(x, y)
        val controller = this.controller
        if (controller == null || region == null || region.colorNumber == -1) return -1
        if (region.currentColor == region.targetColor) return -1
        val colorData = controller.colorData ?: return -1
        val columns = colorData.picWidth
        if (columns <= 0) return -1

        // The region's index is its key in tileMap.
        val centerIndex = region.index
        // Row offset k (1..7) gets radius 7 for k 1-2, 6 for k 3-4, 5 for k 5, 4 for k 6 and 2 for
        // k 7. With 10 columns and a centre at 55, the first pass spreads over 45 and 65 with
        // radius 7.
        spread(centerIndex, 7)

        for (row in 0 until 7) {
            val neighborRadius = when {
                row <= 1.0 -> 7
                row <= 3.0 -> 6
                row <= 4.0 -> 5
                row <= 5.0 -> 4
                else -> 2
            }
            val offset = columns * (row + 1)
            spread(centerIndex - offset, neighborRadius)
            spread(centerIndex + offset, neighborRadius)
        }

        // Colours the fill completed leave the colour list.
        controller.updateColorHint()
        controller.updateViewRects(region.rect)
        // -1 means nothing was filled; otherwise 2 when canExpand holds, else 1.
        return if (controller.canExpand()) 2 else 1
    }

    /**
     * Skips empty tiles, number -1, target color 0 and already-filled tiles; throws if controller or
     * colorData is null.
     */
    fun recolor(index: Int) {
        val target = controller!!.colorData!!.tileMap[index] ?: return
        if (target.colorNumber == -1) return
        val tgt = target.targetColor
        if (tgt == 0 || target.currentColor == tgt) return
        target.currentColor = tgt
        // currentColor is set first, so a repeated call for this index stops at the check above.
        controller!!.fillPixel(target.index, tgt, target.originColor, false)
    }

    override fun release() {
        views?.apply {
            bombButton?.let {
                it.setImageResource(R.drawable.cv)
                bombLight?.visibility = View.INVISIBLE
            }
        }
        super.release()
    }

    fun spread(center: Int, radius: Int) {
        // Only cells on the centre's row: the brush does not wrap to the other edge.
        val columns = controller!!.colorData.picWidth
        // floorDiv gives a negative row for negative indices. For example, with 10 columns, centre
        // 12 and radius 3, index 9 is on row 0 and is skipped, while 11, 10, 13, 14 and 15 are
        // filled.
        val row = Math.floorDiv(center, columns)
        recolor(center)
        for (i in 0 until radius) {
            if (Math.floorDiv(center - i - 1, columns) == row) recolor(center - i - 1)
            if (Math.floorDiv(center + i + 1, columns) == row) recolor(center + i + 1)
        }
    }

    /**
     * The constructor sets the button images, optionally clears the colour selection and disables
     * locateButton while this tool is active.
     */
    init {
        views?.run {
            bombButton?.setImageResource(R.drawable.cu)
            if (clearColorSelection) colorAdapter?.clearSelection()
            locateButton?.run {
                isEnabled = false
                setImageResource(R.drawable.dh)
            }
        }
    }
}
