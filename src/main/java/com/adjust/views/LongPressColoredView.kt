/*
 * Paints each stroke region of the controller as a filled rectangle in that region's current
 * colour, using the controller's translation and scale so the boxes follow the picture.
 * setPixelController must be called before drawing, because it creates the fill paint. Resets,
 * scale changes and refreshes trigger a redraw, while updates, rect changes and pans are ignored
 * here.
 */
package com.adjust.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import h.PixelCanvasController
import h.PixelCanvasController.PixelView

class LongPressColoredView : AppCompatImageView, PixelView {

    var canvasController: PixelCanvasController? = null
    var fillPaint: Paint? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onReset() {
        invalidate()
    }

    override fun onUpdate() {}
    override fun onBoundsChanged(rect: Rect?, color: Int) {}
    override fun onScaleChanged(zoom: Float) {
        invalidate()
    }

    override fun setRect(rect: Rect?) {}
    override fun panBy(offsetX: Float, offsetY: Float) {}
    override fun refreshView() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val controller = canvasController
        if (controller != null) {
            val offsetX = controller.getTranslateX()
            val offsetY = controller.getTranslateY()
            // As in GrayBitmapView, the canvas is translated before it is scaled, so rects in
            // bitmap coordinates map to the matching screen positions.
            canvas.translate(offsetX, offsetY)
            val scaleX = controller.getScaleX()
            val scaleY = controller.getScaleY()
            canvas.scale(scaleX, scaleY)
            val strokeRegions = controller.strokeRegions
            // Nothing is drawn when there are no stroke regions or when the controller has no
            // colour data.
            if (strokeRegions == null || strokeRegions.size == 0) {
                return
            }
            if (controller.colorData == null) return
            val strokeCount = strokeRegions.size
            for (i in 0 until strokeCount) {
                val region = strokeRegions[i]
                // The region's current colour, alpha included, sets the paint, so translucent
                // colours draw translucent.
                fillPaint!!.color = region.currentColor
                canvas.drawRect(region.rect, fillPaint!!)
            }
        }
    }

    override fun setPixelController(controller: PixelCanvasController?) {
        canvasController = controller
        fillPaint = Paint()
        // The fill style makes drawRect paint solid boxes rather than outlines.
        fillPaint!!.style = Paint.Style.FILL
    }

}
