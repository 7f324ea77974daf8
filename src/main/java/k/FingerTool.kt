/*
 * Paints single cells through the controller. click checks the one cell under the tap.
 * onLongPressMove samples points along the drag and paints each matching cell. Both refresh the
 * region lists and views after painting. fill keeps the cell's own colour, the controller's pixel
 * store and the tile drawing in step.
 */
package k

import h.PixelCanvasController
import region.RegionController
import region.ViewHolderRefs
import f.BitmapRegion

/**
 * The finger: a tap, or a long-press stroke, paints cells of the selected colour. Only a cell whose
 * target is the selected colour is painted; a wrong colour paints nothing and does not count.
 * FINGER_AUTO (auto): once the selected colour has no unpainted cell left, a tap on another cell
 * selects that cell's number instead.
 */
class FingerTool(
    controller: PixelCanvasController?,
    views: ViewHolderRefs?,
    private val auto: Boolean
) : RegionController(controller, views) {

    override fun click(x: Int, y: Int): Int {
        val region = findPixel(x, y) ?: return -1
        val controller = this.controller ?: return -1
        // Returns -1 both for a cell that is already painted and for a wrong colour, the same code
        // as a tap that hits no cell.
        if (region.currentColor == region.targetColor) return -1
        if (region.targetColor != controller.selectedColor) {
            if (auto && !controller.canExpand()) controller.listener?.onColorNumberTapped(region.colorNumber)
            return -1
        }
        fill(controller, region)
        controller.updateRegionLists()
        controller.refreshViews()
        return if (controller.canExpand()) 2 else 1
    }

    /** Paints the cells under the stroke from (x, y) to (x + dx, y + dy), in half-cell steps. */
    override fun onLongPressMove(dx: Float, dy: Float, x: Float, y: Float) {
        val controller = this.controller ?: return
        // The step is half a cell on screen and never below 1 px: a 20 px cell at scale 2 gives
        // 20.
        val step = Math.max(1f, controller.colorData.itemSize * controller.getScaleX() / 2)
        // Samples steps + 1 points from 0 to the full drag. A 45 px drag with step 20 gives steps
        // 3, so points lie at 0, 15, 30 and 45 px along it.
        val steps = (Math.hypot(dx.toDouble(), dy.toDouble()) / step).toInt() + 1
        var changed = false
        for (i in 0..steps) {
            val region = findPixel((x + dx * i / steps).toInt(), (y + dy * i / steps).toInt()) ?: continue
            if (region.targetColor == controller.selectedColor && region.currentColor != region.targetColor) {
                fill(controller, region)
                controller.strokeRegions.add(region)
                changed = true
            }
        }
        // Lists and views are refreshed once per move, and not at all when no cell changed.
        if (changed) {
            controller.updateRegionLists()
            controller.refreshViews()
        }
    }

    private fun fill(controller: PixelCanvasController, region: BitmapRegion) {
        region.currentColor = region.targetColor
        controller.fillPixel(region.index, region.targetColor, region.originColor, true)
        controller.updateTile(region.rect, region.targetColor)
    }

    init {
        views?.locateButton?.isEnabled = true
    }
}
