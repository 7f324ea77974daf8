/*
 * Draws a stroked rectangle over a thumbnail to outline the part of the picture that the
 * controller reports as visible, and turns drags on the view into pan requests for every view
 * registered with the controller. setPixelController has to run first. It derives mScale, mWidth
 * and mHeight from the controller's colorData, and onDraw and onTouchEvent depend on those values.
 * The controller calls back through onScaleChanged and refreshView to trigger a redraw. onMeasure
 * sizes the view to the picture's thumbnail dimensions.
 */
package com.adjust.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import game.PixelPicture
import h.PixelCanvasController
import b1.Utils
import w4.AppSettings

class PreviewRectangleView
@JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context!!, attrs, defStyleAttr), PixelCanvasController.PixelView {

    var mPixelController: PixelCanvasController? = null

    // Last touch position, updated on every move so that each pan step is the delta since the
    // previous event, not since the finger went down.
    var touchDownX = 0f
    var touchDownY = 0f
    // Thumbnail size in pixels, and the ratio of full cell size to thumbnail cell size; the -1
    // defaults remain until setPixelController finds colorData.
    var mWidth = -1
    var mHeight = -1
    var mScale = -1f
    // Latest zoom reported through onScaleChanged; it multiplies drag distances in onTouchEvent.
    var currentScale = 0f
    var mPaint: Paint = Paint()

    override fun onReset() {

    }

    override fun onBoundsChanged(rect: Rect?, color: Int) {
    }

    override fun onScaleChanged(scale: Float) {
        currentScale = scale
        invalidate()
    }

    override fun panBy(dx: Float, dy: Float) {
    }

    override fun setRect(rect: Rect?) {
    }

    override fun refreshView() {
        invalidate()
    }

    override fun onUpdate() {
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPixelController?.let { pixelController ->
            if (pixelController.colorData != null) {
                val rect = pixelController.visibleTiles
                // visibleTiles is divided by mScale to map it onto the thumbnail; with mScale 8, a
                // left edge of 160 becomes x 20.
                var x = (rect!!.left * 1.0f / mScale).toInt()
                var y = (rect.top * 1.0f / mScale).toInt()
                var x2 = (rect.right * 1.0f / mScale).toInt()
                var y2 = (rect.bottom * 1.0f / mScale).toInt()
                // The edges are then pulled inside the view by a small inset so the stroke stays
                // visible; a computed left of 2 is drawn at 6.
                if (x < 6) x = 6
                if (y < 6) y = 6
                if (x2 > mWidth - 9) x2 = mWidth - 8
                if (y2 > mHeight - 9) y2 = if (pixelController.colorData!!.thumbItemSize == 8) mHeight - 10 else mHeight - 6
                canvas.drawRect(Rect(x, y, x2, y2), mPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mPixelController?.let {
            try {
                // Missing controller data throws at the !! operator, and the catch turns that into
                // the default measurement.
                val data: PixelPicture = mPixelController!!.colorData!!
                val cellSize = data.thumbItemSize
                // A 50 by 40 picture with thumbItemSize 4 measures 200 by 160 pixels.
                setMeasuredDimension(data.picWidth * cellSize, data.picHeight * cellSize)
            } catch (e: Exception) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        } ?: super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var result = false
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                // Only ACTION_DOWN returns true, which claims the gesture so that the following
                // move events reach this view.
                result = true
            }
            MotionEvent.ACTION_MOVE -> {
                val curX = event.x
                val curY = event.y
                mPixelController?.let {
                    // The sign is reversed (down minus current), and the result is scaled into
                    // canvas units. A 2 px drag with mScale 8 and currentScale 1.5 gives 24.
                    val dx = (touchDownX - curX) * mScale * currentScale
                    val dy = (touchDownY - curY) * mScale * currentScale
                    // Every registered view receives the same delta, so they all pan together.
                    val listeners = it.pixelViews
                    if (listeners != null && listeners.size > 0) {
                        for (listener in listeners) {
                            listener.panBy(dx, dy)
                        }
                    }
                }
                touchDownX = curX
                touchDownY = curY
            }
        }
        return result
    }

    override fun setPixelController(pixelCanvasController: PixelCanvasController?) {
        mPixelController = pixelCanvasController
        mPixelController?.let { pixelController ->
            pixelController.colorData?.let { colorData ->
                val cellSize = pixelController.colorData!!.thumbItemSize
                // With itemSize 32 and thumbItemSize 4, mScale is 8, so one thumbnail pixel stands
                // for 8 units of item size.
                mScale = 1.0f * colorData.itemSize / cellSize
                mWidth = colorData.picWidth * cellSize
                mHeight = colorData.picHeight * cellSize
                // When the thumbnail is wider than a quarter of the screen, the parent's left
                // margin shrinks by the excess: on a 1080 px wide screen the limit is 270, so a
                // 400 px thumbnail moves the margin by 130. The cast requires the parent
                // FrameLayout to carry ConstraintLayout.LayoutParams.
                val screenWidth = context.resources.displayMetrics.widthPixels / 4
                if (mWidth > screenWidth) {
                    val parent: ViewParent? = getParent()
                    if (parent is FrameLayout) {
                        val pLayoutParams = parent.getLayoutParams() as ConstraintLayout.LayoutParams
                        pLayoutParams.leftMargin -= mWidth - screenWidth
                        parent.setLayoutParams(pLayoutParams)
                    }
                }
            }
        }
    }

    init {
        val mmkv = AppSettings.mmkv
        var color = -0xe4111e
        // The outline colour switches when the stored switch_nightmode value is 1; a missing store
        // or key counts as 0.
        if ((mmkv?.decodeInt("switch_nightmode", 0) ?: 0) == 1) color = Color.parseColor("#16CCC0")
        mPaint.color = color
        mPaint.style = Paint.Style.STROKE
        // The stroke style draws only the outline, so the thumbnail drawn by super.onDraw stays
        // visible inside it.
        mPaint.strokeWidth = Utils.dpToPx(this.context, 1f).toFloat()
    }
}
