/*
 * Runs a pixel-colouring canvas. A Matrix maps board units to view pixels, and from it the
 * controller works out which tiles are on screen and sorts the picture's cells into lists by paint
 * state for the registered PixelViews to draw. fitToView builds the matrix and viewportRect, and
 * zoom and clampToBounds need viewportRect, so fitToView must run first. Any matrix change is
 * followed by updateVisibleTiles and then updateRegionLists, because the lists are filtered by
 * visibleTiles. fillPixel keeps the per-colour and total counts and reports them through Listener;
 * when the whole picture is filled it refits the view, updates stored counters, logs analytics and
 * plays the celebration on the activity.
 */
package h

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View

import com.adjust.props.EProps
import com.adjust.views.PreviewBitmapView

import f.BitmapRegion


import m4.AnimationEndListener

import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.app.MyApplication

import util.SoundEffectManager
import v4.AnalyticsHelper

import w4.AppSettings
import w4.PicConfigHolder

/**
 * viewConfig gives the view width, height, insets and bottom offset in pixels, used by fitToView
 * and updateVisibleTiles.
 */
class PixelCanvasController(val viewConfig: g.ColorViewConfigure, picture: game.PixelPicture) {
    /**
     * Only scale and translation are applied here, so the scale and translate getters can read
     * single entries of this matrix.
     */
    val matrix = Matrix()
    /**
     * Board area, in whole tiles, that is currently on screen; cells that do not intersect it are
     * left out of every region list.
     */
    val visibleTiles = Rect()
    /**
     * Stays null until the first addPixelView call.
     */
    var pixelViews: ArrayList<PixelView>? = null

    /**
     * Read only by fitToView, and only while keepBelowTopMargin is true.
     */
    var topMargin = 0

    interface Listener {
        fun onColorFinished(number: Int)
        fun onColorNumberTapped(number: Int)
        fun onColorsFinished(colors: ArrayList<*>?)
        fun onProgressChanged(filled: Int, total: Int)
        fun refreshSelectedColor()
        fun onCanvasInvalidated()
        fun onSelectedColorChanged()
        fun onCanvasReset()
        fun onPaintedCountChanged(paintedCount: Int)
        fun onPropsUsed(properties: EProps?)
        fun onColoringEnd() {}
    }

    /**
     * Set to true only around the fitToView call that fillPixel makes when the picture is
     * complete.
     */
    var keepBelowTopMargin = false
    /**
     * Middle third of the canvas on both axes, set by fitToView; clampToBounds dereferences it
     * with !!, so zoom before fitToView throws.
     */
    var viewportRect: Rect? = null
    var listener: Listener? = null

    var canvasRect: Rect? = null

    /**
     * updateRegionLists clears and refills these five lists, so they only ever hold visible cells.
     */
    val otherColorRegions = ArrayList<BitmapRegion>()
    val paintedRegions = ArrayList<BitmapRegion>()
    val selectedColorRegions = ArrayList<BitmapRegion>()
    val filledRegions = ArrayList<BitmapRegion>()
    val lockedRegions = ArrayList<BitmapRegion>()
    val auxList = ArrayList<Any>()
    val strokeRegions = ArrayList<BitmapRegion>()

    /**
     * Set by the init block, and later only by fillPixel when filledPixels reaches
     * totalPixelCount.
     */
    var completed: Boolean = false
    var active: Boolean = false
    @JvmField
    var selectedColor = 0
    val colorData: game.PixelPicture = picture
    /**
     * Read once at construction, so changing the setting later does not affect an existing
     * controller.
     */
    val isNightMode: Boolean = (AppSettings.mmkv?.decodeInt("switch_nightmode", 0) ?: 0) == 1
    var activity: PixelColoringActivity? = null

    init {
        // If remainingColors is empty, completed starts out true.
        var allComplete = true
        for (item in colorData.remainingColors) {
            if (item.paintedCount != item.pixelCount) {
                allComplete = false
                break
            }
        }
        completed = allComplete
    }

    /**
     * Does not rebuild the region lists, so they keep the old colour's split until something calls
     * updateRegionLists, such as updateColors.
     */
    fun setSelectedColor(color: Int) {
        selectedColor = color
        pixelViews?.let { views ->
            if (views.size > 0) {
                for (view in views) {
                    view.onUpdate()
                }
            }
        }
        listener?.onSelectedColorChanged()
    }

    fun updateViewScales() {
        pixelViews?.let { views ->
            if (views.size > 0) {
                for (view in views) {
                    // Only the X scale is passed on, because the matrix is always scaled evenly.
                    view.onScaleChanged(getScaleX())
                }
            }
        }
    }

    /**
     * Nudges the board back only when it lies wholly beyond one side of the central viewport, so
     * that its nearest edge touches it. Example: viewport bottom 800 and mapped board top 900 give
     * dy = -100. Both conditions on one axis cannot hold at once, because each rect's top is at or
     * above its bottom.
     */
    fun clampToBounds() {
        val boardRect = RectF()
        boardRect.set(0f, 0f, colorData.boardWidth, colorData.boardHeight.toFloat())
        matrix.mapRect(boardRect)
        var dx = 0f
        var dy = 0f
        if (boardRect.top > viewportRect!!.bottom) {
            dy = viewportRect!!.bottom - boardRect.top
        }
        if (boardRect.bottom < viewportRect!!.top) {
            dy = viewportRect!!.top - boardRect.bottom
        }
        if (boardRect.left > viewportRect!!.right) {
            dx = viewportRect!!.right - boardRect.left
        }
        if (boardRect.right < viewportRect!!.left) {
            dx = viewportRect!!.left - boardRect.right
        }
        matrix.postTranslate(dx, dy)
        updateVisibleTiles()
        updateRegionLists()
    }

    /**
     * Tiles are computed before the lists, because the lists are filtered by the tiles.
     */
    fun applyMatrix() {
        updateVisibleTiles()
        updateRegionLists()
        updateViewScales()
    }

    fun updateColors() {
        pixelViews?.forEach { it.onUpdate() }
        updateRegionLists()
    }

    /** Unpainted cells of the selected colour (the minimap marks them). */
    val regions: MutableList<BitmapRegion>
        get() = colorData.numberedCells.filter { it.targetColor == selectedColor && it.currentColor != it.targetColor }.toMutableList()

    /** True while the selected colour still has unpainted cells. */
    fun canExpand(): Boolean {
        return colorData.numberedCells.any { it.targetColor == selectedColor && it.currentColor != it.targetColor }
    }

    fun setActive(active: Boolean, refresh: Boolean) {
        this.active = active
    }

    /**
     * Turns the screen origin back into board units: tx -200 and sx 20 give vx 10. A width of 1080
     * covers 54 tiles, so the right edge is 10 + 1 + 54 = 65.
     */
    fun updateVisibleTiles() {
        val tx = getTranslateX()
        val ty = getTranslateY()
        val sx = getScaleX()
        val sy = getScaleY()
        val vx = (-tx / sx).toInt()
        val vy = (-ty / sy).toInt()
        val vw = viewConfig.width * 1.0f / sx
        val vh = viewConfig.height * 1.0f / sy
        // one extra tile on each far edge so partly visible tiles are included
        visibleTiles.set(vx, vy, (vx + 1 + vw).toInt(), (vy + 1 + vh).toInt())
    }

    fun updateRegionLists() {
        var regions: List<BitmapRegion> = colorData.numberedCells
        // An empty numbered list returns before anything is cleared, so the lists keep their
        // earlier contents.
        if (regions.isEmpty()) {
            return
        }
        val vt = visibleTiles
        selectedColorRegions.clear()
        otherColorRegions.clear()
        paintedRegions.clear()
        lockedRegions.clear()
        filledRegions.clear()
        if (isNightMode) {
            // The light cells are merged into a copy, so numberedCells itself is not changed.
            val temp = ArrayList<BitmapRegion>()
            temp.addAll(regions)
            // Night mode also classifies the light cells, which have no number and are never
            // painted.
            val nightRegions = colorData.lightCells
            temp.addAll(nightRegions)
            regions = temp
        }
        // Off-screen regions are skipped, and colorNumber -1 goes only to filledRegions. A locked
        // region is also added to selectedColorRegions or otherColorRegions, so it can sit in two lists.
        for (i in regions) {
            if (!Rect.intersects(vt, i.rect)) continue
            if (i.colorNumber == -1) {
                filledRegions.add(i)
                continue
            }
            val from = i.currentColor
            val to = i.targetColor
            if (from != to) {
                // Locked means not yet painted (currentColor 0), belonging to another colour, and
                // having a grayColor other than -1 or 0.
                if (from == 0 && to != selectedColor && i.grayColor != -1 && i.grayColor != 0) {
                    lockedRegions.add(i)
                }
                if (i.targetColor == selectedColor) {
                    selectedColorRegions.add(i)
                } else {
                    otherColorRegions.add(i)
                }
            } else {
                paintedRegions.add(i)
            }
        }
    }

    fun addPixelView(view: PixelView) {
        if (pixelViews == null) {
            pixelViews = ArrayList()
        }
        pixelViews!!.add(view)
        // Hands the view this controller so it can read the matrix and the region lists.
        view.setPixelController(this)
    }

    interface PixelView {
        fun onScaleChanged(scale: Float)
        fun panBy(px: Float, py: Float)
        fun setRect(rect: Rect?)
        fun onBoundsChanged(tile: Rect?, color: Int)
        fun onUpdate()
        fun refreshView()
        fun setPixelController(controller: PixelCanvasController?)
        fun onReset()
    }

    /**
     * Returns true only when this fill brings the colour's paintedCount exactly to its pixelCount.
     * Returns false when no colour entry matches, although the tile index has already been
     * recorded and progress reported by then.
     */
    fun fillPixel(tileIndex: Int, color: Int, originColor: Int, fromClick: Boolean): Boolean {
        // Read before being set to true, so color_started is logged only while isColoringStarted was
        // still false. No event is logged when activity is null.
        val firstTime = activity?.isColoringStarted
        activity?.isColoringStarted = true
        // The literal "null" is used as the picture path in events when there is no activity.
        val path = activity?.picPath ?: "null"
        if (firstTime == false) {
            val params = Bundle()
            params.putString("mName", path)
            AnalyticsHelper.firebaseAnalytics.logEvent("color_started", params)
        }
        val painted = colorData.paintedIndexes
        val numbered = colorData.numberedCells
        // When paintedIndexes is null, no progress callback is made.
        if (painted != null) {
            painted.add(tileIndex)
            listener?.onProgressChanged(painted.size, numbered.size)
        }
        val colorItem = colorData.findColorData(color, originColor)
        if (colorItem == null) {
            return false
        }
        colorItem.paintedCount++
        listener?.refreshSelectedColor()
        colorData.filledPixels++
        val complete = colorItem.paintedCount == colorItem.pixelCount
        if (complete && fromClick) {
            // Taps report the colour as finished right away, and other fills leave that to
            // updateColorHint.
            listener?.onColorFinished(colorItem.number)
        }
        // Using >= means an overshoot still ends the picture.
        if (colorData.filledPixels >= colorData.totalPixelCount) {
            completed = true
            SoundEffectManager.Holder.instance.play(2)
            listener?.let {
                // The refit and redraw only happen when a listener is set and views exist; a
                // PreviewBitmapView gets onScaleChanged(0f) instead of refreshView.
                if (!pixelViews.isNullOrEmpty()) {
                    keepBelowTopMargin = true
                    fitToView()
                    keepBelowTopMargin = false
                    for (p in pixelViews!!) {
                        if (p is PreviewBitmapView) {
                            p.onScaleChanged(0f)
                        } else {
                            p.refreshView()
                        }
                    }
                }
            }
            listener?.onCanvasInvalidated()
            // Clears the stored notification icon when it belongs to this picture.
            if (AppSettings.mmkv?.decodeString("icon_notify", "") == path) {
                MyApplication.res?.deleteFile("pic_notify.png")
                AppSettings.mmkv?.encode("icon_notify", "")
            }
            var finishCount = AppSettings.mmkv?.decodeInt("finish_count", 0) ?: 0
            ++finishCount
            AppSettings.mmkv?.encode("finish_count", finishCount)
            // The counter is read back after it is written, so with mmkv missing level and
            // levelAfter are both 0.
            val level = AppSettings.mmkv?.decodeInt("finish_count", 0) ?: 0
            val properties = Bundle()
            properties.putString("mName", path)
            properties.putInt("mCount", level)
            AnalyticsHelper.logEvent("color_finish", properties)
            val levelAfter = AppSettings.mmkv?.decodeInt("finish_count", 0) ?: 0
            val eventProperties = Bundle()
            eventProperties.putInt("level", levelAfter)
            eventProperties.putString("character", path)
            AnalyticsHelper.logEvent("level_up", eventProperties)
            AnalyticsHelper.recordProgress(path, 1f)
            // -1 means not loaded yet; a stored 0 is then raised to 1, both in storage and in
            // memory.
            if (PicConfigHolder.reasonLeave == -1) {
                PicConfigHolder.reasonLeave = AppSettings.mmkv?.decodeInt("reason_leave", 0) ?: 0
            }
            if (PicConfigHolder.reasonLeave == 0) {
                AppSettings.mmkv?.encode("reason_leave", 1)
                PicConfigHolder.reasonLeave = 1
            }
            // Hides the card and image views and plays the celebration; AnimationEndListener is
            // given the activity.
            activity?.apply {
                binding.celebrateAnimation.setVisibility(View.VISIBLE)
                binding.imageCardBinding.rootView.setVisibility(View.GONE)
                binding.imagesBinding.rootView.setVisibility(View.GONE)
                binding.celebrateAnimation.addAnimatorListener(AnimationEndListener(this))
                binding.celebrateAnimation.playAnimation()
            }
        }
        return complete
    }

    /**
     * Scales to minScale and centres the board, vertically between topInset and the bottom inset
     * plus offset. Example: height 2000, insets 100 and 100, offset 200, scale 10 and boardHeight
     * 100 give ty = (2000-400-1000)/2 + 100 = 400.
     */
    fun fitToView() {
        matrix.reset()
        val scale = colorData.minScale
        val tx = (viewConfig.width - scale * colorData.boardWidth) / 2f
        var ty = (viewConfig.height - viewConfig.topInset - viewConfig.bottomInset - viewConfig.bottomOffset - scale * colorData.boardHeight) / 2f+viewConfig.topInset
        if (keepBelowTopMargin && ty < topMargin) {
            ty = topMargin + 30f
        }
        canvasRect = Rect(0, 0, viewConfig.width, (viewConfig.height - viewConfig.bottomOffset).toInt())
        viewportRect = Rect((viewConfig.width * 1.0f / 3).toInt(), ((viewConfig.height - viewConfig.bottomOffset) * 1.0f / 3).toInt(), (viewConfig.width * 2.0f / 3).toInt(), ((viewConfig.height - viewConfig.bottomOffset) * 2.0f / 3).toInt())
        matrix.postScale(colorData.minScale, colorData.minScale)
        // postTranslate comes after postScale, so tx and ty are in view pixels and are not scaled.
        matrix.postTranslate(tx, ty)
        updateVisibleTiles()
        updateRegionLists()
    }

    /**
     * deltaX is a scale factor about the pivot (px, py) in view pixels. A step is refused if the
     * new scale would go above maxScale + 4 or below minScale - 0.15, and that lower limit becomes
     * 0.1 when it is not positive, e.g. minScale 0.1. Only deltaX is checked.
     */
    fun zoom(deltaX: Float, deltaY: Float, px: Float, py: Float) {
        val base = colorData.minScale
        var min = base - 0.15f
        if (min <= 0f) {
            min = 0.1f
        }
        val currentScale = getScaleX()
        if (deltaX * currentScale > colorData.maxScale + 4.0f) return
        if (deltaX * currentScale < min) return
        matrix.postScale(deltaX, deltaY, px, py)
        clampToBounds()
    }

    fun updateViewRects(rect: Rect?) {
        // The lists are rebuilt from the current visibleTiles before the views get the new rect.
        updateRegionLists()
        pixelViews?.let {
            for (v in it) {
                v.setRect(rect)
            }
        }
    }

    fun refreshViews() {
        pixelViews?.let {
            for (v in it) {
                v.refreshView()
            }
        }
    }

    fun getScaleX(): Float {
        // Android's matrix layout puts X scale at 0, X translation at 2, Y scale at 4 and Y
        // translation at 5; each getter allocates a new array.
        val values = FloatArray(9)
        matrix.getValues(values)
        return values[0]
    }

    fun getScaleY(): Float {
        val values = FloatArray(9)
        matrix.getValues(values)
        return values[4]
    }

    fun getTranslateX(): Float {
        val values = FloatArray(9)
        matrix.getValues(values)
        return values[2]
    }

    fun getTranslateY(): Float {
        val values = FloatArray(9)
        matrix.getValues(values)
        return values[5]
    }

    fun updateTile(tile: Rect, color: Int) {
        pixelViews?.let {
            if (it.size > 0) {
                for (v in it) {
                    v.onBoundsChanged(tile, color)
                }
            }
        }
    }

    /**
     * Counts every colour that is complete, not just newly finished ones. One gives
     * onColorFinished, several give onColorsFinished, and the result is true whenever a callback
     * was made.
     */
    fun updateColorHint(): Boolean {
        val colors = colorData.remainingColors
        if (colors.size != 0) {
            val finished = ArrayList<Int>()
            for (item in colors) {
                if (item.paintedCount == item.pixelCount) {
                    finished.add(item.number)
                }
            }
            if (finished.size == 1) {
                listener?.onColorFinished(finished[0])
                return true
            } else if (finished.size > 1) {
                listener?.onColorsFinished(finished)
                return true
            }
        }
        return false
    }
}
