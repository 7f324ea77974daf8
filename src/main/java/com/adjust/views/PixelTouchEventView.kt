/*
 * A touch surface over the coloring canvas that moves the active tool's controller matrix for
 * translate and pan gestures. It also reports the on-screen bitmap bounds and the scale limits
 * taken from the PixelCanvasController. setPixelController has to run first: it stores the
 * controller and its activity, then installs the FINGER_AUTO tool through setToolFunction.
 * setToolFunction releases the previous tool and builds a new one chosen by the EProps ordinal.
 * Scale changes always invalidate the view and log a "scale" operation to the activity at most
 * once per two-second window.
 */
package com.adjust.views

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import com.adjust.props.EProps
import h.PixelCanvasController
import k.BrushTool
import k.FingerTool
import net.lorsalin.allamazing.activity.PixelColoringActivity
import region.MultiRegionController
import region.RegionController
import region.SingleRegionController
import region.ViewHolderRefs

/**
 * coloring画布触摸事件表面视图
 */
open class PixelTouchEventView : PixelBaseTouchEventView, PixelCanvasController.PixelView {
    var lastTouchUpTimeStamp: Long = 0L
    /**
     * Millisecond wall-clock time compared with System.currentTimeMillis in isRecentTouch; while
     * it stays 0 that check is false.
     */
    var curTouchTimeStamp: Long = 0L
    var coloringActivity: PixelColoringActivity? = null
    var mController: PixelCanvasController? = null
    var currentTool: RegionController? = null
    var mStatusViewHolder: ViewHolderRefs? = null

    /**
     * Does nothing when there is no tool or the tool has no controller; otherwise the translation
     * is appended after the existing matrix, so it moves the already-scaled board in screen
     * pixels.
     */
    final override fun translateBy(dx: Float, dy: Float) {
        currentTool?.controller?.run {
            matrix.postTranslate(dx, dy)
            applyMatrix()
            refreshViews()
        }
    }


    final override fun panBy(dx: Float, dy:Float) {
        currentTool?.controller?.run {
            matrix.postTranslate(dx, dy)
            applyMatrix()
            refreshViews()
        }
    }

    /**
     * Maps the board rectangle through the controller matrix to get its screen bounds, e.g. a
     * 100x50 board under scale 2 and translate (10, 0) gives (10, 0, 210, 100); with no controller
     * the result is an empty RectF.
     */
    override fun getBitmapRect(): RectF {
        return if (mController == null) {
            RectF()
        } else {
            val rectF = RectF()
            val colorData = mController!!.colorData
            rectF.set(0f, 0f, colorData.boardWidth, colorData.boardHeight.toFloat())
            mController!!.matrix.mapRect(rectF)
            rectF
        }
    }

    /**
     * Both limits fall back to 1f when the controller or its color data is missing.
     */
    override val minScale: Float get() {
        return if (mController != null && mController!!.colorData != null) mController!!.colorData!!.minScale else 1f
    }

    override val maxScale: Float get() {
        return if (mController != null && mController!!.colorData != null) mController!!.colorData!!.maxScale else 1f
    }

    override val scaleMatrixScaleX: Float get() {
        return if (mController == null) 1f else mController!!.getScaleX()
    }

    final override fun refreshView() {
        invalidate()
    }

    final override fun onBoundsChanged(rect: Rect?, color: Int) {}
    final override fun onReset() {}
    final override fun onUpdate() {}
    override fun setRect(rect: Rect?) {}

    /**
     * 是否离上次点击时间少于1s
     */
    fun isRecentTouch(): Boolean {
        // The comparison is strict: with curTouchTimeStamp 10000, a time of 10999 gives true and
        // 11000 gives false.
        return System.currentTimeMillis() - curTouchTimeStamp < 1000L
    }

    /**
     * Starts at 0, so the first scale change after construction always passes the two-second check
     * below.
     */
    var lastScaleTime: Long = 0
    final override fun onScaleChanged(scale: Float) {
        // 缩放事件最多每2秒上报一次
        if (System.currentTimeMillis() - lastScaleTime > 2000) {
            lastScaleTime = System.currentTimeMillis()
            if (coloringActivity != null) {
                coloringActivity!!.logColorOpt("scale")
            }
        }
        // Runs on every call, so throttling affects only the logging and never the redraw.
        invalidate()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The controller must be stored before setToolFunction, because each tool is built with the
     * mController value current at that moment; mStatusViewHolder is passed the same way, so
     * assigning it later leaves the existing tool with the old value.
     */
    override fun setPixelController(pixelController: PixelCanvasController?) {
        mController = pixelController
        coloringActivity = pixelController?.activity
        setToolFunction(EProps.FINGER_AUTO)
    }

    /**
     * 释放当前工具并按模式创建新工具，未知模式时不替换
     */
    final fun setToolFunction(props: EProps) {
        // The release happens before the ordinal is matched, so it also runs when no branch
        // matches.
        currentTool?.release()
        currentTool = when (props.ordinal) {
            // Ordinals 0 and 1 both build a FingerTool and differ only in the third argument.
            0 -> FingerTool(
                mController,
                mStatusViewHolder,
                true
            )
            1 -> FingerTool(
                mController,
                mStatusViewHolder,
                false
            )
            // This check runs before the assignment, so it sees the previous tool. It is true only
            // when the previous tool was none of MultiRegionController, BrushTool or SingleRegionController, including
            // when no tool was set.
            2 -> MultiRegionController(
                mController,
                mStatusViewHolder,
                (currentTool !is MultiRegionController && currentTool !is BrushTool && currentTool !is SingleRegionController)
            )
            3 -> BrushTool(
                mController,
                mStatusViewHolder,
                (currentTool !is MultiRegionController && currentTool !is BrushTool && currentTool !is SingleRegionController)
            )
            4 -> SingleRegionController(
                mController,
                mStatusViewHolder,
                (currentTool !is MultiRegionController && currentTool !is BrushTool && currentTool !is SingleRegionController)
            )
            else -> return
        }
    }

}
