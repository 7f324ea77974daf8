/*
 * A breadth-first flood fill from the tapped cell: a queue and a seen set of cell indexes walk the
 * four side neighbours whose target colour matches the start cell's, and each unpainted one is
 * painted through the controller. The colour hint and view rects are refreshed once, after the
 * whole fill. click returns -1 when nothing is filled, 2 when controller.canExpand() is true,
 * otherwise 1.
 */
package k

import android.view.View
import com.studio.pixel.colorart.R
import f.BitmapRegion
import h.PixelCanvasController
import region.RegionController
import region.ViewHolderRefs

/**
 * The bucket: fills the connected cells (side by side) that share the tapped cell's target colour.
 */
class BrushTool(
    controller: PixelCanvasController?,
    views: ViewHolderRefs?,
    clearColorSelection: Boolean,
) : RegionController(controller, views) {

    override fun click(x: Int, y: Int): Int {
        val region = findPixel(x, y)
        val controller = this.controller
        if (controller == null || region == null) return -1
        // A cell already in its target colour starts no fill, even when matching neighbours are
        // still unpainted.
        if (region.currentColor == region.targetColor) return -1
        val colorData = controller.colorData
        val columns = colorData.picWidth
        val seen = HashSet<Int>()
        val queue = ArrayDeque<BitmapRegion>()
        seen.add(region.index)
        queue.add(region)
        while (queue.isNotEmpty()) {
            val cell = queue.removeFirst()
            if (cell.currentColor != cell.targetColor) {
                cell.currentColor = cell.targetColor
                controller.fillPixel(cell.index, cell.targetColor, cell.originColor, false)
            }
            // Left and right neighbours are dropped at row edges so the fill does not wrap: with
            // 10 columns, index 19 has no right neighbour because 19 % 10 is 9.
            val col = cell.index % columns
            val neighbours = intArrayOf(
                if (col > 0) cell.index - 1 else -1,
                if (col < columns - 1) cell.index + 1 else -1,
                cell.index - columns,
                cell.index + columns
            )
            for (n in neighbours) {
                val next = colorData.tileMap[n] ?: continue
                // seen.add returns false for an index already queued, so each cell is enqueued at
                // most once; cells with colorNumber -1 stop the fill.
                if (next.colorNumber != -1 && next.targetColor == region.targetColor && seen.add(n)) {
                    queue.add(next)
                }
            }
        }
        // Colours the fill completed leave the colour list.
        controller.updateColorHint()
        controller.updateViewRects(region.rect)
        return if (controller.canExpand()) 2 else 1
    }

    override fun release() {
        views?.bucketLight?.visibility = View.INVISIBLE
        super.release()
    }

    init {
        views?.run {
            bucketButton?.setImageResource(R.drawable.cw)
            if (clearColorSelection) colorAdapter?.clearSelection()
            locateButton?.run {
                isEnabled = false
                setImageResource(R.drawable.dh)
            }
        }
    }
}
