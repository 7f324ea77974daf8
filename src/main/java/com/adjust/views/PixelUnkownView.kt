/*
 * Draws one drawable resource over the canvas, first scaled to the picture width and then
 * following the controller's scale and offset, and shows or hides itself by zoom level.
 * setPixelController must run before the scale and draw callbacks. It records the current scale as
 * the visibility threshold, decodes the bitmap, derives the base scale myScaleX and creates the
 * reusable matrix. While the controller is unlocked, onScaleChanged toggles visibility, and onDraw
 * rebuilds the matrix on every frame.
 */
package com.adjust.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.studio.pixel.colorart.R
import h.PixelCanvasController

/**
 * 随画布缩放平移绘制的位图视图，放大到一定程度后隐藏
 */
class PixelUnkownView : AppCompatImageView, PixelCanvasController.PixelView {
    var mPixelController: PixelCanvasController? = null
    var mBitmap: Bitmap? = null
    var mMatrix: Matrix? = null
    /**
     * Scale at the time the controller was attached; at or below it the view is always made
     * visible.
     */
    var visibleScaleValue = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var myScaleX = 0f
    override fun setRect(rect: Rect?) {}

    override fun panBy(distanceX: Float, distanceY: Float) {}

    override fun onBoundsChanged(rect: Rect?, color: Int) {
    }

    override fun onReset() {}

    override fun onUpdate() {}

    override fun onScaleChanged(scale: Float) {
        if (!mPixelController!!.isLocked) {
            val r = mPixelController!!.colorData
            val scalStart = r.scaleStart
            val scaleEnd = r.scaleEnd
            if (scale > visibleScaleValue) {
                // Visible below 70% of the range: with scaleStart 1 and scaleEnd 11, scale 7 gives
                // 0.6 and stays visible, while scale 8 gives 0.7 and is hidden.
                if ((scale - scalStart) / (scaleEnd - scalStart) < 0.7f) {
                    if (visibility == GONE) {
                        visibility = VISIBLE
                    }
                } else {
                    if (visibility == VISIBLE) {
                        visibility = GONE
                    }
                }
            } else {
                if (visibility == GONE) {
                    visibility = VISIBLE
                }
            }
            // Invalidates even when visibility did not change; a locked controller skips both the
            // visibility update and the redraw.
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPixelController?.matrix?.apply {
            if (mBitmap != null && !mBitmap!!.isRecycled) {
                // Order matters: base scale, then controller scale, then offset, so bitmap x maps
                // to x*myScaleX*scaleX+offsetX; with myScaleX 2, scaleX 3 and offsetX 10, x=5
                // lands at 40.
                mMatrix!!.reset()
                mMatrix!!.setScale(myScaleX, myScaleX)
                mMatrix!!.postScale(mPixelController!!.scaleX, mPixelController!!.scaleX)
                mMatrix!!.postTranslate(
                    mPixelController!!.offsetX,
                    mPixelController!!.offsetY
                )
                canvas.drawBitmap(
                    mBitmap!!,
                    mMatrix!!, null
                )
            }
        }
    }

    override fun refreshView() {
        invalidate()
    }

    override fun setPixelController(pixelController: PixelCanvasController?) {
        this.mPixelController = pixelController
        visibleScaleValue = pixelController!!.scaleX
        mBitmap = BitmapFactory.decodeResource(resources, R.drawable.j9)
        // Ratio of the picture width to the bitmap width, e.g. width 200 with a 100-pixel bitmap
        // gives 2, so the bitmap spans the picture before zoom.
        myScaleX = pixelController.colorData.width * 1.0f / mBitmap!!.width
        mMatrix = Matrix()
    }
}
