/*
 * Paints each region's target color into that region's thumbnail rectangle and sizes itself to the
 * picture's cell grid times the thumbnail cell size. Until setPixelController supplies a
 * controller it draws nothing and measures normally. onUpdate is the callback that triggers a
 * redraw here; the other PixelView callbacks do nothing.
 */
package com.adjust.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import f.BitmapRegion
import h.PixelCanvasController

/**
 * 预览区当前选择颜色view
 */
class PreviewCurColorView : AppCompatImageView, PixelCanvasController.PixelView {
    var mPixelController: PixelCanvasController? = null
    var mPaint: Paint

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mPaint = Paint()
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true
    }

    override fun setRect(rect: Rect?) {}
    override fun panBy(distanceX: Float, distanceY: Float) {}
    override fun onBoundsChanged(rect: Rect?, color: Int) {}
    override fun onReset() {}
    override fun onUpdate() {
        invalidate()
    }

    override fun onScaleChanged(scale: Float) {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mPixelController == null) {
            return
        }
        val regionNodeList: MutableList<BitmapRegion>? = mPixelController!!.regions
        // Covers both cases: a null list makes the safe call null, which is not false, so drawing
        // stops for null as well as for empty.
        if (regionNodeList?.isEmpty() != false) {
            return
        }
        // Regions are painted in list order, so where thumbRects overlap, later regions cover
        // earlier ones.
        for (r in regionNodeList) {
            mPaint.color = r.targetColor
            canvas.drawRect(r.thumbRect, mPaint)
        }
    }

    /**
     * With a controller the parent's measure specs are ignored: picWidth 30, picHeight 20 and
     * thumbItemSize 4 give a 120x80 view.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mPixelController == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Any exception while reading color data falls back to the default measurement instead of
        // failing layout.
        try {
            val data = mPixelController!!.colorData
            val cellSize = data.thumbItemSize
            setMeasuredDimension(data.picWidth * cellSize, data.picHeight * cellSize)
        } catch (npe: Exception) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun refreshView() {}

    override fun setPixelController(pixelController: PixelCanvasController?) {
        // Only stores the reference without requesting layout or redraw, so the new size and
        // colors appear on the next measure and draw pass.
        this.mPixelController = pixelController
    }
}
