/*
 * Draws the controller's painted regions as filled rectangles in each region's current colour, on
 * top of the image. Every controller callback that changes what is shown simply invalidates, and
 * bounds, reset and pan events are ignored. setPixelController must run before drawing, because it
 * supplies both the controller and the fill paint.
 */
package com.adjust.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import h.PixelCanvasController

class ColoredView: AppCompatImageView, PixelCanvasController.PixelView {

    var controller: PixelCanvasController? = null
    var fillPaint: Paint? = null

    /**
     * The nullable context is forced non-null with !!, so passing null throws immediately.
     */
    constructor(context: Context?): super(context!!)
    constructor(context: Context?, attrs: AttributeSet?): super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context!!, attrs, defStyleAttr)

    override fun onUpdate() {
        invalidate()
    }
    override fun onScaleChanged(scale: Float) {
        invalidate()
    }
    override fun setRect(rect: Rect?) {
        invalidate()
    }
    override fun onBoundsChanged(rect: Rect?, color: Int) {}
    override fun onReset() {}
    override fun refreshView() {
        invalidate()
    }
    override fun panBy(dx: Float, dy: Float) {}

    /**
     * The fill paint is created here, together with the controller, and later reused for every
     * region.
     */
    override fun setPixelController(controller: PixelCanvasController?) {
        this.controller = controller
        fillPaint = Paint().apply {
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The canvas is moved and scaled with the controller's transform, so each region's rect is
        // given in the controller's unscaled coordinates.
        controller?.let {
            canvas.translate(
                    it.getTranslateX(), it.getTranslateY())
            canvas.scale(it.getScaleX(), it.getScaleY())

            it.paintedRegions?.let {
                // Because let is inline, this return leaves onDraw itself; with an empty list
                // nothing beyond the image is drawn.
                if (it.size == 0)
                    return
                it.forEach {
                        fillPaint?.apply {
                            // A single paint object is reused, so its colour is reassigned before
                            // each rectangle.
                            color = it.currentColor
                        }
                        canvas.drawRect(it.rect, fillPaint!!)
                }
            }
        }
    }

}
