/*
 * Paints translucent gray boxes over the controller's locked and selected-colour regions, and over
 * filled regions in night mode, using the controller's pan and zoom. setPixelController must run
 * before any drawing, because it creates the shared paint, records the starting X scale and reads
 * night mode from stored settings. A scale change recomputes the view alpha and redraws. Updates,
 * rect changes and refreshes only redraw.
 */
package com.adjust.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import f.BitmapRegion
import h.PixelCanvasController
import h.PixelCanvasController.PixelView
import w4.AppSettings
import w4.PicConfigHolder

/**
 * Draws a gray overlay for the controller's locked, selected-colour and, in night mode, filled regions, and
 * fades out as the user zooms in.
 */
class GrayBitmapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), PixelView {

    var canvasController: PixelCanvasController? = null
    var fillPaint: Paint? = null
    /**
     * The controller's X scale at the moment it is attached. Any zoom above this value starts the
     * fade.
     */
    var startScale = 0f
    private var nightMode = false

    fun setNightMode(nightMode: Boolean) {
        this.nightMode = nightMode
    }

    override fun onReset() {}
    override fun onUpdate() {
        invalidate()
    }

    override fun onBoundsChanged(rect: Rect?, color: Int) {}
    override fun onScaleChanged(zoom: Float) {
        val controller = canvasController ?: return
        val tileSet = controller.colorData
        val minZoom = tileSet.minScale
        val maxZoom = tileSet.maxScale
        // Fade out once zoomed past the initial scale
        if (zoom > startScale) {
            // With minZoom 1, maxZoom 5 and zoom 2, this gives 1 - (3 - 1) / 4 = 0.5. At zoom 4 it
            // gives -0.25, so the value can fall below zero, and onDraw checks for that.
            val value = 1 - (zoom * 1.5f - minZoom) / (maxZoom - minZoom)
            alpha = value
        } else {
            alpha = 1.0f
        }
        invalidate()
    }

    override fun setRect(rect: Rect?) {
        invalidate()
    }

    override fun panBy(offsetX: Float, offsetY: Float) {}
    override fun refreshView() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val controller = canvasController ?: return
        // A negative alpha from onScaleChanged means the overlay has fully faded, so nothing is
        // drawn.
        if (alpha < 0f) {
            return
        }
        val offsetX = controller.getTranslateX()
        val offsetY = controller.getTranslateY()
        // The canvas is translated before it is scaled, so a region rect in bitmap coordinates
        // lands on screen at the offset plus the scale times its position.
        canvas.translate(offsetX, offsetY)
        val scaleX = controller.getScaleX()
        val scaleY = controller.getScaleY()
        canvas.scale(scaleX, scaleY)
        val lockedRegions = controller.lockedRegions
        val selectedColorRegions = controller.selectedColorRegions
        if (lockedRegions == null || selectedColorRegions == null) {
            return
        }
        val sizeLocked = lockedRegions.size
        var locked: BitmapRegion
        for (i in 0 until sizeLocked) {
            locked = lockedRegions[i]
            // Setting the colour also replaces the paint's alpha, so the alpha of 90 out of 255
            // (about 35% opaque) has to be set after it.
            fillPaint!!.color = locked.grayColor
            fillPaint!!.alpha = 90
            canvas.drawRect(locked.rect, fillPaint!!)
        }
        // A value of -1 marks the highlight setting as not yet read. It is loaded from storage
        // once, defaults to 1 when the key is missing or storage is unavailable, and stays cached
        // for later draws.
        if (PicConfigHolder.highlightSwitch == -1) {
            val mmkv = AppSettings.mmkv
            PicConfigHolder.highlightSwitch = mmkv?.decodeInt("switch_hightlight", 1) ?: 1
        }
        // With highlighting on, selected-colour regions are painted solid dark gray on top of the
        // locked ones. Otherwise they get the same translucent gray as the locked regions.
        if (PicConfigHolder.highlightSwitch == 1) {
            var border: BitmapRegion
            for (j in 0 until selectedColorRegions.size) {
                border = selectedColorRegions[j]
                val color = Color.parseColor("#666666")
                fillPaint!!.alpha = 0xFF
                fillPaint!!.color = color
                canvas.drawRect(border.rect, fillPaint!!)
            }
        } else {
            var border: BitmapRegion
            for (j in 0 until selectedColorRegions.size) {
                border = selectedColorRegions[j]
                fillPaint!!.color = border.grayColor
                fillPaint!!.alpha = 90
                canvas.drawRect(border.rect, fillPaint!!)
            }
        }
        // Filled regions are drawn last, on top of everything else, and only in night mode.
        if (nightMode) {
            val filled = controller.filledRegions
            val sizeFilled = filled.size
            for (i in 0 until sizeFilled) {
                val filledRegion = filled[i]
                fillPaint!!.color = filledRegion.grayColor
                fillPaint!!.alpha = 90
                canvas.drawRect(filledRegion.rect, fillPaint!!)
            }
        }
    }

    override fun setPixelController(controller: PixelCanvasController?) {
        canvasController = controller
        fillPaint = Paint()
        fillPaint!!.style = Paint.Style.FILL
        startScale = controller!!.getScaleX()
        val mmkv = AppSettings.mmkv
        // Night mode starts from the stored setting, where 1 means on. setNightMode can change it
        // later.
        nightMode = mmkv?.decodeInt("switch_nightmode", 0) == 1
    }

}
