/*
 * Ties a preview image to the canvas controller: it runs PreviewTask work on a cached thread pool
 * and shows or hides the parent view by zoom level and a stored preview switch. setPixelController
 * creates the executor and submits the first task, and each setRect submits another.
 * onScaleChanged hides the parent below the mid scale; otherwise it reads the switch once into
 * PicConfigHolder.previewSwitch. On both paths it reports the painted count to the controller
 * listener.
 */
package com.adjust.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import h.PixelCanvasController
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import m.PreviewTask
import w4.AppSettings
import w4.PicConfigHolder

class PreviewBitmapView : AppCompatImageView, PixelCanvasController.PixelView {
    /**
     * As a JvmField the lock is a plain field for Java callers rather than a getter.
     */
    @JvmField
    val lock = ReentrantLock()
    val `object` = Any()
    var mBitmap: Bitmap? = null
    var canvasController: PixelCanvasController? = null
    var mPaint: Paint = Paint()

    /**
     * True only when the stored int is exactly 1; a null mmkv yields null, which is not 1, so
     * false.
     */
    var nightMode = AppSettings.mmkv?.decodeInt("switch_nightmode", 0) == 1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true
    }

    var mExecutor: Executor? = null

    override fun setPixelController(pixelController: PixelCanvasController?) {
        if (pixelController != null) {
            this.canvasController = pixelController

            // Each call with a non-null controller creates a new pool and replaces mExecutor; a
            // null controller leaves everything unchanged.
            mExecutor = Executors.newCachedThreadPool()
            mExecutor!!.execute(PreviewTask(this))
        }
    }

    override fun setRect(rect: Rect?) {
        // Needs setPixelController to have run with a non-null controller first, because mExecutor
        // is dereferenced with !!.
        mExecutor!!.execute(PreviewTask(this))
    }

    fun setShowPreWindowEnable(aBoolean: Boolean) {
    }

    override fun onBoundsChanged(rect: Rect?, color: Int) {
    }

    override fun onReset() {
    }

    override fun onUpdate() {}

    override fun onScaleChanged(scale: Float) {
        val colorData = canvasController!!.colorData
        val parentView = parent
        if (colorData != null && parentView is View) {
            val p = parentView
            val scaleStart = colorData.minScale
            val midScale = colorData.midScale
            val minScale = scaleStart

            // A null paintedIndexes list counts as 0.
            val paintedCount = colorData.paintedIndexes?.size ?: 0

            // 缩放未达到阈值时隐藏预览
            if (scale < minScale || scale < midScale) {
                p.visibility = INVISIBLE
                canvasController!!.listener?.onPaintedCountChanged(paintedCount)
                return
            }
            // -1 marks the switch as not yet loaded, so storage is read once and the value is
            // kept; it defaults to 1 when mmkv is null.
            if (PicConfigHolder.previewSwitch == -1) {
                PicConfigHolder.previewSwitch = AppSettings.mmkv?.decodeInt("switch_preview", 1) ?: 1
            }
            // Only 0 hides the parent; any other value shows it.
            if (PicConfigHolder.previewSwitch == 0) {
                p.visibility = INVISIBLE
            } else {
                p.visibility = VISIBLE
            }
            canvasController!!.listener?.onPaintedCountChanged(paintedCount)
        }
    }

    override fun panBy(dx: Float, dy: Float) {

    }

    override fun refreshView() {}

    companion object{
        const val PREVIEW_LOW = 0
    }
}
