package com.adjust.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import h.PixelCanvasController
import h.PixelCanvasController.PixelCanvasListener

/**
 * Paints the controller's long-press regions in their own colors, in the same offset and scale
 * space as the canvas.
 */
class LongPressColoredView : AppCompatImageView, PixelCanvasListener {

    var pixelControlerJz0: PixelCanvasController? = null
    var fillPaint: Paint? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Redraws on state and zoom changes but ignores region changes.
     */
    override fun onStateChanged() {
        invalidate()
    }

    override fun onRegionsChanged() {}
    override fun onViewRectChanged(rect: Rect, i: Int) {}
    override fun onZoomChanged(zoom: Float) {
        invalidate()
    }

    override fun setRect(rect: Rect) {}
    override fun onOffsetChanged(offsetX: Float, offsetY: Float) {}
    override fun onRefresh() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val controller = pixelControlerJz0
        if (controller != null) {
            val offsetX = controller.getOffsetX()
            val offsetY = controller.getOffsetY()
            canvas.translate(offsetX, offsetY)
            val scaleX = controller.getScaleX()
            val scaleY = controller.getScaleY()
            canvas.scale(scaleX, scaleY)
            val longs = controller.longPressRegions
            // Nothing is drawn without long-press regions or color data, though the transform is
            // already applied.
            if (longs == null || longs.size == 0) {
                return
            }
            if (controller.colorData == null) return
            val sizeLong = longs.size
            for (i in 0 until sizeLong) {
                val lk = longs[i]
                // The region color's own alpha is used, unlike the fixed alpha in the gray
                // overlay.
                fillPaint!!.color = lk.color
                canvas.drawRect(lk.rect, fillPaint!!)
            }
        }
    }

    override fun setPixelController(controller: PixelCanvasController?) {
        // The paint is set together with the controller, so onDraw never reaches a null paint.
        pixelControlerJz0 = controller
        fillPaint = Paint()
        fillPaint!!.style = Paint.Style.FILL
    }

}
