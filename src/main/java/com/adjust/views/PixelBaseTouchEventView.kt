/*
 * Turns raw touch events on a zoomable image view into pan, pinch-zoom, fling, tap, double-tap and
 * long-press coloring gestures. onTouchEvent runs a small state machine in touchActionValue: 0
 * after the first finger goes down, 2 once it drags, 1 while two fingers pinch, and -1 when idle
 * or after a second finger lifts. Subclasses supply the current scale, its bounds and the bitmap
 * rect, and perform translation, while the handler casts itself to PixelTouchEventView to reach
 * the controller and current tool. ScrollerRunnable continues a drag as a fling after release, and
 * ZoomRunnable eases the scale back inside the min/max range once a pinch ends.
 */
package com.adjust.views

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.widget.Scroller
import androidx.appcompat.widget.AppCompatImageView
import com.adjust.props.EProps
import k.BrushTool
import region.MultiRegionController
import region.SingleRegionController
import w4.AppSettings

/**
 * Holds touch state shared across the events of one gesture; some fields are reset on ACTION_DOWN
 * and others on ACTION_UP, so a change to one phase must keep the other in step.
 */
abstract class PixelBaseTouchEventView : AppCompatImageView {
    /**
     * Size of the controller's painted index list captured at ACTION_DOWN; ACTION_UP subtracts it
     * from the new size to count cells colored by this gesture, e.g. 120 at down and 125 at up
     * gives 5.
     */
    var downColoredCount = 0
    /**
     * Last seen finger position, set at ACTION_DOWN and rewritten on each drag-branch move, so
     * later moves measure their offset from the previous event rather than from the first touch.
     */
    var mTouchPosX = 0f
    var mTouchPosY = 0f
    var mScrollerRunnable: ScrollerRunnable? = null
    var mVelocityTracker: VelocityTracker? = null
    /**
     * Gesture state: -1 idle, 0 finger down with no drag yet, 1 two-finger pinch, 2 one-finger
     * drag. Only state 0 at ACTION_UP counts as a tap.
     */
    var touchActionValue = -1
    /**
     * Wall-clock time of the previous tap release, compared with the next one to detect a double
     * tap.
     */
    var clickUpTimeStamp: Long = 0
    /**
     * Taken from MotionEvent.downTime, so it shares a clock with eventTime in the long-press
     * check.
     */
    var clickDownTimeStamp: Long = 0
    /**
     * Pointer distance from the previous pinch step; each move divides the new distance by it to
     * get an incremental zoom factor.
     */
    var twoPointDistance = 0f
    /**
     * Midpoint of the two fingers at ACTION_POINTER_DOWN, used as the fixed pivot for the whole
     * pinch and for ZoomRunnable.
     */
    var mPointF = PointF()
    /**
     * Pointer coordinates from the previous pinch move, used to pan by the average finger motion.
     */
    private var lastPointer0X = 0f
    private var lastPointer1X = 0f
    private var lastPointer0Y = 0f
    private var lastPointer1Y = 0f
    /**
     * True when the gesture started where the current tool found no pixel; it blocks long-press
     * coloring for that gesture.
     */
    var touchBlank = false
    /**
     * Latched true once a long press is detected and cleared only at ACTION_UP, so the long-press
     * start runs at most once per gesture.
     */
    var coloring = false
    /**
     * Tokens appended during the gesture ("long", "c", "c_err") that ACTION_UP matches against
     * fixed labels to pick an analytics event name.
     */
    var action = java.lang.StringBuilder()


    /**
     * A null context fails here through the non-null assertion rather than in the superclass.
     */
    constructor(context: Context?) : super(context!!)
    constructor (context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    /**
     * Current horizontal scale; compared with minScale and maxScale when a pinch finger lifts, and
     * polled by ZoomRunnable.
     */
    abstract val scaleMatrixScaleX: Float

    /**
     * Moves the content by the given pixel offsets; drag, pinch panning and fling all go through
     * it.
     */
    abstract fun translateBy(dx: Float, dy: Float)

    /**
     * Bitmap bounds in view coordinates; the negated left and top give the fling's starting scroll
     * position.
     */
    abstract fun getBitmapRect(): RectF

    abstract val minScale: Float

    abstract val maxScale: Float

    /**
     * Returns true for down, move, pointer, up and cancel events, except a pinch move with fewer
     * than two pointers; returns false for other actions and whenever anything is thrown during
     * handling.
     */
    final override fun onTouchEvent(event: MotionEvent): Boolean {

        val pointerCount = event.pointerCount
        try {
            // The cast ties this base to that subclass; if it fails, the catch blocks turn it into
            // a false return.
            val self = this as PixelTouchEventView
            val mController = self.mController
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    // Reset for each gesture, then set below only if the touch lands on no pixel.
                    touchBlank = false // 点击空白(自定义)
                    if (mController != null) {
                        if (mController.colorData.paintedIndexes != null) {
                            downColoredCount =
                                    mController.colorData.paintedIndexes.size
                        }
                    }
                    // A new gesture starts with an empty token string, even if ACTION_UP already
                    // reset it.
                    action = java.lang.StringBuilder()
                    touchActionValue = 0
                    // Any tracker left by a previous gesture is recycled before a new one is
                    // obtained, so one tracker records one gesture.
                    mVelocityTracker?.recycle()
                    mVelocityTracker = VelocityTracker.obtain()
                    // A new touch stops a running fling; forceFinished makes the runnable return
                    // on its next tick instead of reposting.
                    if (null != mScrollerRunnable) {
                        mScrollerRunnable!!.mScroller.forceFinished(true)
                        mScrollerRunnable = null
                    }
                    mTouchPosX = event.x
                    mTouchPosY = event.y
                    val x = mTouchPosX.toInt()
                    val y = mTouchPosY.toInt()
                    clickDownTimeStamp = event.downTime
                    // Blank detection is skipped while isRecentTouch is true, leaving touchBlank
                    // false.
                    if (mController != null && !self.isRecentTouch()) {
                        if (self.currentTool != null && self.currentTool!!.findPixel(x, y) == null) {
                            touchBlank = true // 点击空白(自定义)
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {  //手指移动：拖拽：drag；缩放：pinch
                    if (!coloring) {
                        if (touchBlank) { //自定义，空白处不执行
                            coloring = false
                        } else {
                            // Long press: the finger stayed within 30 px on both axes of the last
                            // recorded position and at least 100 ms passed since down. E.g. a move
                            // at 120 ms offset by (10, 5) starts coloring; one at 80 ms does not.
                            if (Math.abs(event.x - mTouchPosX) <= 30.0f && Math.abs(event.y - mTouchPosY) <= 30.0f && event.eventTime - clickDownTimeStamp >= 100L) { //长按检测参数
                                coloring = true
                            } else {
                                coloring = false
                            }
                        }
                        if (coloring) { // 点击颜色效果出现时机
                            // The long-press start fires only before a pinch or drag has begun;
                            // the idle state -1 does not block it.
                            if (touchActionValue != 2
                                    && touchActionValue != 1 &&
                                    !self.isRecentTouch()
                            ) {
                                // 按压变色
                                action.append("long")
                                // The vibrate setting counts as 1 (on) when it is missing or the
                                // store is unavailable; any other stored value disables the 40 ms
                                // pulse.
                                if ((AppSettings.mmkv?.decodeInt("switch_vibrate", 1) ?: 1) == 1) { // 震动开关
                                    val vibrator = self.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                    vibrator.vibrate(40)
                                }
                                if (self.currentTool != null) {
                                    self.currentTool!!.onLongPress()
                                }
                            }
                        }
                    }
                    if (touchActionValue == 1) {
                        // A pinch move with only one pointer left is not consumed.
                        if (event.pointerCount < 2) {
                            return false
                        }
                        if (event.pointerCount == 2) {
                            val currentPointer0X = event.getX(0)
                            val currentPointer1X = event.getX(1)
                            val currentPointer0Y = event.getY(0)
                            val currentPointer1Y = event.getY(1)
                            // Pans by the mean motion of the two fingers: if pointer 0 moves +10
                            // px and pointer 1 moves +4 px, the content moves +7 px.
                            val deltaX =
                                    (currentPointer0X - lastPointer0X).toDouble() / 2 + (currentPointer1X - lastPointer1X).toDouble() / 2
                            val deltaY =
                                    (currentPointer0Y - lastPointer0Y).toDouble() / 2 + (currentPointer1Y - lastPointer1Y).toDouble() / 2
                            lastPointer0X = currentPointer0X
                            lastPointer1X = currentPointer1X
                            lastPointer0Y = currentPointer0Y
                            lastPointer1Y = currentPointer1Y
                            translateBy(deltaX.toFloat(), deltaY.toFloat())
                        }
                        // Zoom is incremental: fingers moving from 200 px to 220 px apart give a
                        // factor of 1.1, and storing 220 afterwards makes the next move relative
                        // to that.
                        val distance = pointerDistance(event)
                        val scale = distance / twoPointDistance
                        if (mController != null) {
                            mController.zoom(
                                    scale,
                                    scale,
                                    mPointF.x,
                                    mPointF.y
                            )
                            mController.updateViewScales()
                        }
                        twoPointDistance = distance
                        return true
                    }

                    //拖动
                    if (touchActionValue == 0
                            || touchActionValue == 2
                    ) {
                        //染色
                        if (coloring && touchActionValue != 2) {
                            // Deltas are from the previous move, because the position is updated
                            // at the end of each drag-branch move; the tool gets both the step and
                            // its start point.
                            if (!self.isRecentTouch()) {
                                self.currentTool!!.onLongPressMove(
                                        event.x - mTouchPosX,
                                        event.y - mTouchPosY,
                                        mTouchPosX,
                                        mTouchPosY
                                )
                            }
                        } else {
                            val dx = event.x - mTouchPosX
                            val dy = event.y - mTouchPosY
                            if (touchActionValue == 2) {
                                //拖动核心代码
                                translateBy(dx, dy)
                                mTouchPosX = event.x
                                mTouchPosY = event.y
                            } else {
                                // A movement of at least 1 px on either axis turns a fresh touch
                                // into a drag; smaller jitter keeps state 0, so release still
                                // counts as a tap.
                                if (Math.abs(dx) >= 1.0f || Math.abs(dy) >= 1.0f) {
                                    touchActionValue = 2
                                    //拖动核心代码
                                    translateBy(dx, dy)
                                    mTouchPosX = event.x
                                    mTouchPosY = event.y
                                }
                            }
                        }
                        // Only drag-branch moves feed the tracker, so fling velocity reflects
                        // one-finger motion.
                        if (mVelocityTracker != null) mVelocityTracker!!.addMovement(event)
                        mTouchPosX = event.x
                        mTouchPosY = event.y
                    }
                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    // Saves the starting pointer positions so the first pinch move pans by the
                    // motion since this second finger went down.
                    if (event.pointerCount == 2) {
                        lastPointer0X = event.getX(0)
                        lastPointer1X = event.getX(1)
                        lastPointer0Y = event.getY(0)
                        lastPointer1Y = event.getY(1)
                    }
                    // Any second pointer switches to pinch; distance and pivot are taken from
                    // pointers 0 and 1.
                    touchActionValue = 1
                    twoPointDistance = pointerDistance(event)
                    mPointF.set(
                            (event.getX(1) + event.getX(0)) / 2,
                            (event.getY(1) + event.getY(0)) / 2
                    )
                }

                MotionEvent.ACTION_POINTER_UP -> {
                    // A scale left out of range after a pinch animates back to the nearest bound
                    // around the pinch midpoint.
                    if (scaleMatrixScaleX < minScale) {
                        post(ZoomRunnable(minScale, mPointF.x, mPointF.y))
                    }
                    if (scaleMatrixScaleX > maxScale) {
                        post(ZoomRunnable(maxScale, mPointF.x, mPointF.y))
                    }
                    // In the idle state the remaining finger neither drags nor, on release, taps.
                    touchActionValue = -1
                }

                MotionEvent.ACTION_UP -> {
                    if (pointerCount == 2) {
                        lastPointer0X = 0f
                        lastPointer0Y = 0f
                        lastPointer1X = 0f
                        lastPointer1Y = 0f
                    }
                    // A fling starts only after a drag. Velocity is in pixels per 600 ms and is
                    // negated because the scroller runs over the scroll position (the negated
                    // bitmap origin), which moves opposite to the content.
                    if (touchActionValue == 2 && mVelocityTracker != null) {
                        mVelocityTracker!!.addMovement(event)
                        mVelocityTracker!!.computeCurrentVelocity(600)
                        val vX = mVelocityTracker!!.xVelocity
                        val vY = mVelocityTracker!!.yVelocity
                        mScrollerRunnable = ScrollerRunnable(
                                self.context
                        )
                        val rect = getBitmapRect()
                        val startX = Math.round(-rect.left)
                        val startY = Math.round(-rect.top)
                        mScrollerRunnable!!.lastX = startX
                        mScrollerRunnable!!.lastY = startY
                        // Bounds of plus and minus Int.MAX_VALUE let the scroller coast without
                        // clamping, leaving any limits to translateBy.
                        mScrollerRunnable!!.mScroller.fling(
                                startX,
                                startY,
                                (-vX).toInt(),
                                (-vY).toInt(),
                                -Int.MAX_VALUE,
                                Int.MAX_VALUE,
                                -Int.MAX_VALUE,
                                Int.MAX_VALUE
                        )
                        post(mScrollerRunnable)
                    }

                    //如果用户的手指同时是放下和抬起的动作，则进入点击操作
                    if (touchActionValue != 1 && touchActionValue != 2 && touchActionValue != -1) {
                        val x = mTouchPosX.toInt()
                        val y = mTouchPosY.toInt()
                        //默认运行一次点击事件
                        if (mController != null && !self.isRecentTouch()) {
                            // The brush and the two region controllers are throttled to one click
                            // per 1000 ms, measured from the last accepted tap; other tools click
                            // on every tap.
                            if (self.currentTool != null && (self.currentTool !is MultiRegionController && self.currentTool !is BrushTool && self.currentTool !is SingleRegionController
                                    || System.currentTimeMillis() - self.lastTouchUpTimeStamp >= 1000L)
                            ) {
                                self.lastTouchUpTimeStamp = System.currentTimeMillis()
                                // A result of -1 means the click failed. A result of 2 switches
                                // the tool function to FINGER, and any other success switches it
                                // to FINGER_AUTO; each of the three tools reports its own prop to
                                // the listener.
                                val result = self.currentTool!!.click(x, y)
                                if (result != -1) {
                                    // 点击变色
                                    action.append("c")
                                    if (self.currentTool is BrushTool) {
                                        mController.listener?.onPropsUsed(EProps.BUCKET)
                                        if (result != 2) {
                                            self.setToolFunction(EProps.FINGER_AUTO)
                                        } else {
                                            self.setToolFunction(EProps.FINGER)
                                        }
                                    } else if (self.currentTool is MultiRegionController) {
                                        mController.listener?.onPropsUsed(EProps.BOMB)
                                        if (result != 2) {
                                            self.setToolFunction(EProps.FINGER_AUTO)
                                        } else {
                                            self.setToolFunction(EProps.FINGER)
                                        }
                                    } else if (self.currentTool is SingleRegionController) {  // 点击变色
                                        mController.listener?.onPropsUsed(EProps.WAND)
                                        if (result != 2) {
                                            self.setToolFunction(EProps.FINGER_AUTO)
                                        } else {
                                            self.setToolFunction(EProps.FINGER)
                                        }
                                    }
                                } else {
                                    action.append("c_err")
                                }
                            }
                        }
                        // Only tap releases update clickUpTimeStamp, so a drag or pinch between
                        // two taps does not restart the double-tap window.
                        val now = System.currentTimeMillis()
                        val time = now - clickUpTimeStamp
                        // Two click releases within 250 ms trigger onDoubleTap. Math.abs also
                        // accepts a wall clock that moved backwards.
                        if (Math.abs(time) <= 250L) {
                            if (self.currentTool != null) {

                                self.currentTool!!.onDoubleTap()
                            }

                        }
                        clickUpTimeStamp = now
                    }
                    // Ending a long-press coloring gesture clears the stroke regions and
                    // refreshes the view rects.
                    if (coloring && touchActionValue != 2) {
                        if (self.currentTool != null) {
                            if (self.currentTool!!.controller != null) {
                                // 函数清除选区
                                if (self.currentTool!!.controller!!.strokeRegions != null) {
                                    self.currentTool!!.controller!!.strokeRegions!!.clear()
                                }
                                // 清除视图刷新位图
                                self.currentTool!!.controller!!.updateViewRects(null)
                            }
                        }
                        if (mController != null) {
                            mController.listener?.onColoringEnd()
                        }
                    }

                    // Reset before logging so that every path out of ACTION_UP leaves the idle
                    // state.
                    touchActionValue = -1
                    coloring = false
                    // 统计事件
                    if (mController?.colorData?.paintedIndexes != null) {
                        val paintedIndexes = mController.colorData.paintedIndexes
                        // Counts the cells painted during this gesture. A failed click or long
                        // press that still added cells gets the alternative label rather than the
                        // error label.
                        val coloredCount: Int = (paintedIndexes.size
                                - downColoredCount)
                        val gesture = action.toString()
                        val activity = self.coloringActivity
                        if (gesture == "c") { // 点击变色结束
                            activity?.logColorOpt("color")
                        } else if (gesture == "c_err") {
                            if (coloredCount > 0) { // 点击变色结束
                                activity?.logColorOpt("color_swith")
                            } else {
                                activity?.logColorOpt("color_err")
                            }
                        } else if (gesture == "m") {
                            activity?.logColorOpt("move")
                        } else if (gesture == "s") {
                            activity?.logColorOpt("scale")
                        } else if (gesture == "longmc") { // 长按变色结束
                            activity?.logColorOpt("color_long")
                        } else if (gesture == "longmc_err") {
                            if (coloredCount > 0) {
                                activity?.logColorOpt("color_long1")
                            } else {
                                activity?.logColorOpt("color_long_err")
                            }
                        }
                        // The string is reset here only when paintedIndexes exists. Otherwise
                        // ACTION_DOWN resets it.
                        action = java.lang.StringBuilder()
                    }
                    // 清空状态
                    touchBlank = false

                    return true
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE -> {
                    // Cancel and outside events only release the tracker; the next ACTION_DOWN
                    // resets the gesture state.
                    if (null != mVelocityTracker) {
                        mVelocityTracker!!.recycle()
                        mVelocityTracker = null
                    }
                }
                else -> return false
            }
            return true
        } catch (e: Exception) {

        } catch (t: Throwable) {
        }
        // Reached only after a caught exception or throwable.
        return false
    }

    /**
     * Runs the fling animation: each tick advances the scroller, translates by the change since
     * the last tick and reposts itself after 10 ms until computeScrollOffset reports the end.
     */
    inner class ScrollerRunnable constructor(context: Context?) : Runnable {
        var lastX = 0
        var lastY = 0
        val mScroller: Scroller = Scroller(context)
        override fun run() {
            // A forceFinished call from a new ACTION_DOWN ends the loop here.
            if (mScroller.isFinished) {
                return
            }
            if (mScroller.computeScrollOffset()) {
                val newX = mScroller.currX
                val newY = mScroller.currY
                // Scroll position and content move opposite ways: if currX goes from 100 to 90,
                // the content is translated by +10.
                val tranX = (lastX - newX).toFloat()
                val tranY = (lastY - newY).toFloat()
                translateBy(tranX, tranY)
                lastX = newX
                lastY = newY
                postDelayed(this, 10)
            }
        }

    }

    /**
     * Eases the scale toward targetScale by applying a fixed factor every 10 ms, then applies one
     * correcting factor to land on the target.
     */
    inner class ZoomRunnable(
            private val targetScale: Float,
            private val pivotX: Float,
            private val pivotY: Float
    ) : Runnable {
        private var scaleStep = 0f

        /**
         * The factor is 1.07 per tick when below the target and 0.93 when above.
         */
        init {
            if (scaleMatrixScaleX < targetScale) {
                scaleStep = 1.07f
            }
            if (scaleMatrixScaleX > targetScale) {
                scaleStep = 0.93f
            }
        }

        override fun run() {
            val self = this@PixelBaseTouchEventView as PixelTouchEventView
            // Without a tool function the zoom keeps waiting for one
            if (self.currentTool == null) {
                postDelayed(this, 10)
                return
            }
            if (self.currentTool!!.controller != null) {
                self.currentTool!!.controller!!.zoom(scaleStep, scaleStep, pivotX, pivotY)
                self.currentTool!!.controller!!.updateViewScales()
            }
            val currentScale = self.scaleMatrixScaleX
            // Keeps stepping until the scale reaches or crosses the target. E.g. if each step
            // multiplies the reported scale, 0.8 rising toward 1.0 goes 0.856, 0.916, 0.980,
            // 1.049.
            if (scaleStep > 1.0f && currentScale < targetScale
                    || scaleStep < 1.0f && currentScale > targetScale
            ) {
                postDelayed(this, 10)
                return
            }
            //两个像素点缩放的最终目标参数
            val pivotToFinalTargetScale = targetScale / currentScale
            if (self.currentTool != null) {
                if (self.currentTool!!.controller != null) {
                    self.currentTool!!.controller!!.zoom(
                            pivotToFinalTargetScale,
                            pivotToFinalTargetScale, pivotX, pivotY)
                    self.currentTool!!.controller!!.updateViewScales()
                }
            }
        }

    }

    companion object {
        @JvmStatic
        fun pointerDistance(event: MotionEvent): Float {
            val x = event.getX(1) - event.getX(0)
            val y = event.getY(1) - event.getY(0)
            return Math.sqrt((x * x + y * y).toDouble()).toFloat()
        }
    }


}
