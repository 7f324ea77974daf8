/*
 * Builds a new bitmap of picWidth x picHeight cells at thumbItemSize each. It paints every cell's
 * thumbRect under the view's lock, then posts the finished bitmap to the view's thread.
 */
package m

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.adjust.views.PreviewBitmapView

/**
 * Draws the minimap off the UI thread: each cell at the minimap cell size, in its painted colour,
 * or grey (night mode: dark) while unpainted; cells without a number keep their own colour.
 */
class PreviewTask(private val view: PreviewBitmapView) : Runnable {
    override fun run() {
        val data = view.canvasController?.colorData ?: return
        val size = data.thumbItemSize
        // A zero size or an empty picture would make createBitmap throw, so the task stops before
        // allocating.
        if (size <= 0 || data.picWidth <= 0 || data.picHeight <= 0) return
        val bitmap = Bitmap.createBitmap(data.picWidth * size, data.picHeight * size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The lock is held while the view's mPaint is used and mBitmap is replaced, and finally
        // releases it even if drawing throws.
        view.lock.lock()
        try {
            val paint = view.mPaint
            for (cell in data.cells) {
                paint.color = when {
                    cell.currentColor != 0 -> cell.currentColor
                    cell.colorNumber == -1 -> cell.originColor
                    view.nightMode -> Color.parseColor("#17171A")
                    else -> cell.grayColor
                }
                canvas.drawRect(cell.thumbRect, paint)
            }
            view.mBitmap = bitmap
        } finally {
            view.lock.unlock()
        }
        view.post { view.setImageBitmap(bitmap) }
    }
}
