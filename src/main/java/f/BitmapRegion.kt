package f

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Height comes before group index and width after it, so positional callers must keep this exact
 * order.
 */
class BitmapRegion(region_id: Int, height: Int, groupIndex: Int, width: Int, imageIndex: Int, bitmap: Bitmap?,
                   iconBitmap: Bitmap?, rect: Rect, rect2: Rect) {
    var colorNumber: Int = -1
    var targetColor: Int = 0
    val kind: Int
    var regionWidth: Int = 0
    val index: Int
    val highlightBitmap: Bitmap?
    val bitmap: Bitmap?
    var currentColor: Int = 0
    var textColor: Int = 0
    val rect: Rect
    val thumbRect: Rect
    init {
        this.colorNumber = region_id
        this.targetColor = height
        this.regionWidth = width
        this.index = imageIndex
        // Every new region starts with status 0.
        this.currentColor = 0
        this.rect = rect
        this.thumbRect = rect2
        this.bitmap = iconBitmap
        this.kind = groupIndex
        this.highlightBitmap = bitmap
    }

}
