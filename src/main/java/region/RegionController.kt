package region

import f.BitmapRegion
import h.PixelCanvasController

/**
 * After release both references are null, so every lookup returns null.
 */
abstract class RegionController(
    @JvmField var canvas: PixelCanvasController?,
    @JvmField var views: ViewHolderRefs?
) {

    /**
     * The implementations here return -1 when nothing was filled, otherwise 2 or 1 depending on
     * canExpand.
     */
    abstract fun onTap(x: Int, y: Int): Int

    open fun onBoundsChanged(scaleX: Float, scaleY: Float, rotation: Float, offsetY: Float) {}

    open fun onLayout() {}

    open fun onRecycle() {}

    open fun release() {
        canvas = null
        views = null
    }

    /** 同 findRegionAt，但跳过 index 为 -1 的 Region。 */
    fun findRegion(x: Int, y: Int): BitmapRegion? {
        val canvas = canvas ?: return null
        val cd = canvas.colorData ?: return null
        val scaleX = canvas.getScaleX();
        val scaleY = canvas.getScaleY();
        // Screen to world: with x 250, offset 50 and scale 2.0, worldX is 100.
        val worldX = ((x - canvas.getOffsetX()) / scaleX).toInt()
        val worldY = ((y - canvas.getOffsetY()) / scaleY).toInt()

        // Both upper bounds are inclusive; toInt truncates toward zero, so values in (-1, 0)
        // become 0 and pass.
        if (worldX > cd.maxX || worldY > cd.comIndex || worldX < 0 || worldY < 0) return null

        val tx = worldX / cd.tileSize
        val ty = worldY / cd.tileSize
        // Row-major tiles: with tileSize 10 and 8 columns, world (35, 21) is tile 2*8+3 = 19.
        val region = cd.tileMap[ty * cd.columns + tx] ?: return null
        return if (region.index != -1) region else null
    }

    /**
     * 根据屏幕坐标命中 Region；无命中返回 null。
     */
    fun findRegionAt(touchX: Int, touchY: Int): BitmapRegion? {
        val controller = canvas ?: return null
        val colorData = controller.colorData ?: return null
        val scaleX = controller.getScaleX()
        val scaleY = controller.getScaleY()
        val worldXDouble = (touchX - controller.getOffsetX()) / scaleX
        val worldYDouble = (touchY - controller.getOffsetY()) / scaleY
        val worldX = worldXDouble.toInt()
        val worldY = worldYDouble.toInt()

        if (worldX > colorData.maxX ||
            worldY > colorData.comIndex ||
            worldX < 0 ||
            worldY < 0
        ) return null

        val tileX = worldX / colorData.tileSize
        val tileY = worldY / colorData.tileSize
        // Unlike findRegion, may return a region whose index is -1.
        return colorData.tileMap[tileY * colorData.columns + tileX]
    }

}
