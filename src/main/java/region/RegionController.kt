/*
 * Base for tap tools on the pixel canvas, holding a nullable canvas controller and view references
 * that release clears; after that, the hit tests return null. Both hit tests turn a screen point
 * into board coordinates by subtracting the translation and dividing by the scale, reject points
 * off the board, then index tileMap at tileRow * picWidth + tileColumn, where a tile is itemSize
 * board units wide. Subclasses supply click, and the gesture hooks default to doing nothing.
 */
package region

import f.BitmapRegion
import h.PixelCanvasController

abstract class RegionController(
    @JvmField var controller: PixelCanvasController?,
    @JvmField var views: ViewHolderRefs?
) {

    /**
     * In the subclasses shown, -1 means nothing changed and 1 or 2 report a fill.
     */
    abstract fun click(x: Int, y: Int): Int

    open fun onLongPressMove(dx: Float, dy: Float, x: Float, y: Float) {}

    open fun onLongPress() {}

    open fun onDoubleTap() {}

    open fun release() {
        controller = null
        views = null
    }

    /** 同 findRegionAt，但跳过 index 为 -1 的 Region。 */
    fun findPixel(x: Int, y: Int): BitmapRegion? {
        val controller = this.controller ?: return null
        val picture = controller.colorData ?: return null
        val scaleX = controller.getScaleX();
        val scaleY = controller.getScaleY();
        // Example: x 300, translateX 100, scaleX 2 gives worldX 100; with itemSize 10 that is tile
        // column 10. toInt truncates toward zero, so a point up to one unit left of the board
        // still maps to 0.
        val worldX = ((x - controller.getTranslateX()) / scaleX).toInt()
        val worldY = ((y - controller.getTranslateY()) / scaleY).toInt()

        if (worldX >= picture.boardWidth || worldY >= picture.boardHeight || worldX < 0 || worldY < 0) return null

        val tx = worldX / picture.itemSize
        val ty = worldY / picture.itemSize
        // Region's colorNumber -1 also yields null.
        val region = picture.tileMap[ty * picture.picWidth + tx] ?: return null
        return if (region.colorNumber != -1) region else null
    }

    /**
     * 根据屏幕坐标命中 Region；无命中返回 null。
     */
    fun findRegionAt(touchX: Int, touchY: Int): BitmapRegion? {
        val controller = this.controller ?: return null
        val colorData = controller.colorData ?: return null
        val scaleX = controller.getScaleX()
        val scaleY = controller.getScaleY()
        val worldXDouble = (touchX - controller.getTranslateX()) / scaleX
        val worldYDouble = (touchY - controller.getTranslateY()) / scaleY
        val worldX = worldXDouble.toInt()
        val worldY = worldYDouble.toInt()

        if (worldX >= colorData.boardWidth ||
            worldY >= colorData.boardHeight ||
            worldX < 0 ||
            worldY < 0
        ) return null

        val tileX = worldX / colorData.itemSize
        val tileY = worldY / colorData.itemSize
        // Unlike findPixel, may return a region whose index is -1.
        return colorData.tileMap[tileY * colorData.picWidth + tileX]
    }

}
