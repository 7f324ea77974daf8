package f

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * The target colour comes before the original colour and the grey after it, so positional callers
 * must keep this exact order.
 */
class BitmapRegion(number: Int, targetColor: Int, originColor: Int, grayColor: Int, index: Int, selectedNumberBitmap: Bitmap?,
                   numberBitmap: Bitmap?, rect: Rect, thumbRect: Rect) {
    var colorNumber: Int = -1
    var targetColor: Int = 0
    val originColor: Int
    var grayColor: Int = 0
    val index: Int
    val selectedNumberBitmap: Bitmap?
    val numberBitmap: Bitmap?
    var currentColor: Int = 0
    var textColor: Int = 0
    val rect: Rect
    val thumbRect: Rect
    init {
        this.colorNumber = number
        this.targetColor = targetColor
        this.grayColor = grayColor
        this.index = index
        // Every new region starts with status 0.
        this.currentColor = 0
        this.rect = rect
        this.thumbRect = thumbRect
        this.numberBitmap = numberBitmap
        this.originColor = originColor
        this.selectedNumberBitmap = selectedNumberBitmap
    }

}
