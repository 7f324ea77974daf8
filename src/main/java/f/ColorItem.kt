package f

import android.graphics.Bitmap

/**
 * A fill color together with its pixel count, original color and preview images.
 */
class ColorItem (var color: Int, count: Int, originColor: Int) : Comparable<ColorItem> {
    val pixelCount: Int = count
    /**
     * This keeps the color given at construction; later changes to color do not update it.
     */
    val initialColor = color
    var thumbnail: Bitmap? = null //缩略图
    var iconRes: Int = 0 // 正方形小图
    var previewBitmap: Bitmap? = null // 4:3 的图片
    var selected = false
    val originColor: Int = originColor
    /**
     * Stays -1 until a bitmap index is assigned.
     */
    var index: Int = -1 //该颜色所在的绘图区域bitmap的索引
    var number: Int = 0
    var paintedCount: Int = 0
    var numberBitmap: Bitmap? = null
    var selectedBitmap: Bitmap? = null

    // Orders by descending pixel count, then by descending original color
    override fun compareTo(other: ColorItem): Int {
        return if (other.pixelCount > pixelCount) 1 else if (other.pixelCount < pixelCount) -1 else if (other.originColor > originColor) 1 else if (other.originColor < originColor) -1 else 0
    }
}
