/*
 * Puts an asset picture on a real PixelCanvasController and serves as both its listener and its
 * pixel view, recording the callbacks tests check. Tests pick a cell by grid position, tap it
 * through a tool at its screen position, then read progress, finishedColors, invalidated and
 * viewRefreshes.
 */
package game

import android.graphics.Rect
import com.adjust.props.EProps
import f.BitmapRegion
import g.ColorViewConfigure
import h.PixelCanvasController
import region.RegionController

/** A picture from the assets on a fitted controller, and what the controller told the screen. */
class EngineFixture(path: String, withView: Boolean = true) : PixelCanvasController.Listener, PixelCanvasController.PixelView {
    val picture = PixelPicture(path, null)
    /**
     * fitToView runs before the listener is set, so callbacks it makes go unrecorded; withView =
     * false adds no pixel view.
     */
    val controller = PixelCanvasController(ColorViewConfigure(), picture).also {
        it.fitToView()
        it.listener = this
        if (withView) it.addPixelView(this)
    }
    val progress = ArrayList<Int>()
    val finishedColors = ArrayList<Int>()
    var invalidated = false
    var viewRefreshes = 0

    /**
     * The key is y * picWidth + x, e.g. cell (5, 4) of a 16-wide picture is 69; an absent key
     * throws.
     */
    fun cell(x: Int, y: Int): BitmapRegion = picture.tileMap[y * picture.picWidth + x]!!

    /** Taps the middle of cell (x, y) on screen with the tool. */
    fun tap(tool: RegionController, x: Int, y: Int): Int {
        val rect: Rect = cell(x, y).rect
        val point = floatArrayOf(rect.exactCenterX(), rect.exactCenterY())
        // The controller matrix maps the cell centre from picture to screen coordinates, which are
        // truncated to Int as a touch would give.
        controller.matrix.mapPoints(point)
        return tool.click(point[0].toInt(), point[1].toInt())
    }

    override fun onColorFinished(number: Int) { finishedColors.add(number) }
    override fun onProgressChanged(filled: Int, total: Int) { progress.add(filled) }
    override fun onCanvasInvalidated() { invalidated = true }
    override fun onColorNumberTapped(number: Int) {}
    override fun onColorsFinished(colors: ArrayList<*>?) {}
    override fun refreshSelectedColor() {}
    override fun onSelectedColorChanged() {}
    override fun onCanvasReset() {}
    override fun onPaintedCountChanged(paintedCount: Int) {}
    override fun onPropsUsed(properties: EProps?) {}

    override fun refreshView() { viewRefreshes++ }
    override fun onScaleChanged(scale: Float) {}
    override fun panBy(px: Float, py: Float) {}
    override fun setRect(rect: Rect?) {}
    override fun onBoundsChanged(tile: Rect?, color: Int) {}
    override fun onUpdate() {}
    override fun setPixelController(controller: PixelCanvasController?) {}
    override fun onReset() {}
}
