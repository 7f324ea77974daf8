package f

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Height comes before group index and width after it, so positional callers must keep this exact
 * order.
 */
class BitmapRegion(region_id: Int, height: Int, groupIndex: Int, width: Int, imageIndex: Int, bitmap: Bitmap?,
                   iconBitmap: Bitmap?, rect: Rect, rect2: Rect) {
    var regionId: Int = -1
    var regionHeight: Int = 0
    val groupIndex: Int
    var regionWidth: Int = 0
    val imageIndex: Int
    val bitmap: Bitmap?
    val iconBitmap: Bitmap?
    var status: Int = 0
    val bounds: Rect
    val extraBounds: Rect
    init {
        this.regionId = region_id
        this.regionHeight = height
        this.regionWidth = width
        this.imageIndex = imageIndex
        // Every new region starts with status 0.
        this.status = 0
        this.bounds = rect
        this.extraBounds = rect2
        this.iconBitmap = iconBitmap
        this.groupIndex = groupIndex
        this.bitmap = bitmap
    }

}
