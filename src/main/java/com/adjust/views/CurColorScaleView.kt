/*
 * Overlays the colouring board's number layers, which fade in as the user zooms past the starting
 * scale. setPixelController stores the controller, records its scale at that moment as the
 * threshold, and reads the night-mode setting once. onScaleChanged maps the scale to the view's
 * alpha, and onDraw draws the selected and other regions' bitmaps with outlines at high alpha,
 * plus filled regions in night mode. onUpdate asks the controller to rebuild its region lists
 * before redrawing.
 */
package com.adjust.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import h.PixelCanvasController
import w4.AppSettings
import w4.PicConfigHolder

class CurColorScaleView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0): AppCompatImageView(context!!, attrs, defStyle), PixelCanvasController.PixelView {

    /**
     * Set only through setPixelController; while it is null, neither drawing nor scale changes do
     * anything.
     */
    var mPixelController: PixelCanvasController? = null

    var fillPaint: Paint? = null;

    /**
     * Both scale fields start at 0 and are compared in onDraw, so the overlay appears only after
     * the current scale exceeds the scale captured when the controller was attached.
     */
    var currentScale: Float = 0f
    var startScale: Float = 0f

    /**
     * Read from the stored settings in setPixelController; it picks the outline colour and whether
     * filled regions are painted in their original colours.
     */
    var  nightMode: Boolean=false

    override fun onScaleChanged(scale: Float) {
        mPixelController?.let {
            val minScale = it.colorData.minScale
            val maxScale = it.colorData.maxScale
            currentScale =scale
            //大于初始缩放比例才显示，根据缩放比例设置当前透明度
            if (scale >startScale)
            // Alpha is (1.5*scale - min) / (max - min); for min 1, max 5 and scale 2 it is (3-1)/4
            // = 0.5, and it can exceed 1 or drop below 0 at the range edges. At or below
            // startScale alpha keeps its last value, but onDraw skips the layers anyway.
            alpha =(1.5f *scale-minScale) / (maxScale - minScale)
            invalidate()
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPixelController?.let {
            canvas.translate(it.getTranslateX(), it.getTranslateY())
            canvas.scale(it.getScaleX(), it.getScaleY())
            if (currentScale >startScale) {
                // The alpha is read once per frame and then decides whether outlines are drawn for
                // every region below.
                val curAlpha = alpha  //当前透明度

                val iterator = it.selectedColorRegions.iterator()
                //遍历灰色背景层
                while (iterator.hasNext()) {
                    val region = iterator.next()
                    //-1表示尚未读取高亮开关
                    if (PicConfigHolder.highlightSwitch == -1)
                        // The value is cached process-wide in PicConfigHolder, so the setting is
                        // decoded from storage only on first use, defaulting to 1 when storage or
                        // the key is absent.
                        PicConfigHolder.highlightSwitch=
                            AppSettings.mmkv?.decodeInt("switch_hightlight", 1) ?: 1
                    // With the highlight switch on, selected regions show their highlighted number
                    // bitmap; any other value uses the plain number bitmap.
                    var layerBitmap =if (PicConfigHolder.highlightSwitch==1) region.selectedNumberBitmap else region.numberBitmap
                    layerBitmap?.let {layerBitmap->
                        if (layerBitmap.isRecycled==false) {
                            // Passing null as the source rect stretches the whole bitmap into the
                            // region's rect.
                            canvas.drawBitmap(layerBitmap,
                                    null,
                                    region.rect,
                                    null)
                            // Outlines appear only once the layer is mostly opaque, above 0.8
                            // alpha; with min 1 and max 5 that is a scale above about 2.8.
                            if (curAlpha > 0.8f) {
                                canvas.drawRect(region.rect, strokePaint!!)
                            }
                        }
                    }
                }
                //遍历线稿层
                for (border in it.otherColorRegions) {
                    // Regions outside the selected colour always use their plain number bitmap,
                    // never the highlighted one.
                    val layerBitmap = border.numberBitmap
                    layerBitmap?.let { bitmap->
                        if (bitmap.isRecycled==false) {
                            canvas.drawBitmap(bitmap,
                                    null,
                                    border.rect,
                                    null)
                            if (curAlpha > 0.8f) {
                                canvas.drawRect(border.rect, strokePaint!!)
                            }
                        }
                    }
                }

                // In night mode filled regions are repainted on top of the number layers, so their
                // colours stay visible in the dark theme.
                if(nightMode) {

                    val iterator = it.filledRegions.iterator()
                    while (iterator.hasNext()) {
                        val region = iterator.next()
                        fillPaint?.apply {
                            // The region's original colour is used directly as the fill color.
                            color = region.originColor
                        }
                        canvas.drawRect(region.rect, fillPaint!!)
                    }
                }
            }
        }
    }
    //描边使用

    var strokePaint: Paint? = null
    /**
     * A null controller is ignored, and the previous controller, paints and threshold stay as they
     * were.
     */
    override fun setPixelController(controller: PixelCanvasController?) {
        controller?.let {
            mPixelController = it
            fillPaint = Paint().apply {
                style = Paint.Style.FILL
            }
            // The scale at attach time becomes the fade-in threshold, so the layers stay hidden
            // until the user zooms in further.
            startScale =it.getScaleX()
            // A stored value of 1 turns night mode on; a missing key or missing storage gives 0,
            // meaning off.
            val nightmode = AppSettings.mmkv?.decodeInt("switch_nightmode", 0) ?: 0
            nightMode=nightmode==1
            //描边
            strokePaint = Paint().apply {
                style = Paint.Style.STROKE
            }
            strokePaint!!.isAntiAlias = true
            // Outlines default to mid-grey, and night mode switches them to a near-black colour.
            var colorCode = "#ff8a8a8a";
            if (nightMode)
            {
                //非填充部分暗色
                colorCode = "#17171A"
            }
            strokePaint?.setColor(Color.parseColor(colorCode))
        }

    }

    override fun onUpdate() {
        mPixelController?.let {
            // The controller's region lists are rebuilt before invalidating, so onDraw iterates
            // the updated selected, other and filled regions.
            it.updateRegionLists()
        }
        invalidate()

    }

    /**
     * The rect itself is not stored; drawing always uses the rects held by the controller's
     * regions.
     */
    override fun setRect(rect: Rect?) {
        invalidate()
      }

    override fun onBoundsChanged(rect: Rect?, color: Int) {

    }

    override fun onReset() {

    }

    override fun refreshView() {
        invalidate()
    }

    override fun panBy(dx: Float, dy: Float) {

    }
}
