/*
 * Draws a circular progress indicator: a background ring, plus an optional percentage label and
 * the progress itself. The progress is shown either as a stroked arc or as a filled sector.
 * Colours, sizes, max, text visibility and style are read once from XML attributes in init. After
 * that, setProgress stores a clamped value and schedules onDraw, which computes all geometry from
 * the view's width. The getters and setters for max and progress are synchronized on the view
 * instance.
 */
package net.lorsalin.allamazing.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import net.lorsalin.allamazing.R

class CustomRoundProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint: Paint
    var circleColor: Int = 0
    var circleProgressColor: Int = 0
    var textColor: Int = 0
    var textSize: Float = 0.toFloat()
    var roundWidth: Float = 0.toFloat()
    private var max: Int = 0
    private var progress: Int = 0
    private val showText: Boolean
    /**
     * 0 draws a stroked arc and may show the percent text; 1 draws a filled sector with no text;
     * any other value draws only the ring.
     */
    private val progressStyle: Int

    @Synchronized
    fun getMax(): Int {
        return max
    }

    @Synchronized
    fun setMax(max: Int) {
        // Only stores the new bound; the next onDraw uses it when computing the percent and the
        // sweep angle.
        if (max < 0) {
            throw IllegalArgumentException("max not less than 0")
        }
        this.max = max
    }

    @Synchronized
    fun getProgress(): Int {
        return progress
    }

    @Synchronized
    fun setProgress(progress: Int) {
        require(progress >= 0) { "progress not less than 0" }
        var progressNew = progress
        // Values above max are clamped, so 150 with max 100 stores 100. postInvalidate() schedules
        // the redraw on the UI thread, so this can be called from any thread.
        if (progressNew > max) {
            progressNew = max
        }
        if (progressNew <= max) {
            this.progress = progressNew
            postInvalidate()
        }

    }

    init {
        paint = Paint()
        val array = context.obtainStyledAttributes(attrs, R.styleable.CustomRoundProgressBar)
        // Each attribute falls back to the given default when it is absent from XML. The textSize
        // and roundWidth defaults are raw pixel values.
        circleColor = array.getColor(R.styleable.CustomRoundProgressBar_roundColor, -0x10000)
        circleProgressColor = array.getColor(
            R.styleable.CustomRoundProgressBar_roundProgressColor, -0xff0100
        )
        textColor = array.getColor(R.styleable.CustomRoundProgressBar_textColor, -0xff0100)
        textSize = array.getDimension(R.styleable.CustomRoundProgressBar_textSize, 15f)
        roundWidth = array.getDimension(R.styleable.CustomRoundProgressBar_roundWidth, 5f)
        max = array.getInteger(R.styleable.CustomRoundProgressBar_max, 100)
        showText = array.getBoolean(R.styleable.CustomRoundProgressBar_textIsDisplayable, true)
        progressStyle = array.getInt(R.styleable.CustomRoundProgressBar_strokeStyle, 0)
        // The TypedArray has to be recycled once every attribute has been read.
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only the width is used, so the circle is centred at (width/2, width/2). It is inset by
        // half the stroke so the ring stays inside the view; for example, width 200 and roundWidth
        // 10 give centre 100 and radius 95.
        val centre: Int = getWidth() / 2
        val radius = (centre.toFloat() - roundWidth / 2).toInt()
        paint.color = circleColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = roundWidth
        paint.isAntiAlias = true
        canvas.drawCircle(centre.toFloat(), centre.toFloat(), radius.toFloat(), paint)
        paint.strokeWidth = 0f
        paint.color = textColor
        paint.textSize = textSize
        paint.typeface = Typeface.DEFAULT_BOLD
        // Truncated to an int, so progress 25 of max 100 gives 25 and 1 of 3 gives 33.
        val percent = (progress.toFloat() / max.toFloat() * 100).toInt()
        val percentWidth = paint.measureText("$percent%")

        // The label is centred horizontally by half its measured width, its baseline sits
        // textSize/2 below the centre, and it is hidden at 0%.
        if (showText && percent != 0 && progressStyle == 0) {
            canvas.drawText(
                "$percent%",
                centre.toFloat() - percentWidth / 2,
                centre + textSize / 2,
                paint
            )
        }

        paint.strokeWidth = roundWidth
        paint.color = circleProgressColor
        // The bounding square matches the ring's radius, so the progress arc lies exactly over the
        // background ring.
        val left = (centre - radius).toFloat()
        val right = (centre + radius).toFloat()
        val oval = RectF(left, left, right, right)

        when (progressStyle) {
            0 -> {
                paint.style = Paint.Style.STROKE
                // The sweep starts at 270°, the top of the circle, and runs clockwise. Integer
                // math applies, so progress 25 of 100 gives a 90° sweep.
                val angle: Int = if (max == 0) 0 else 360 * progress / max
                canvas.drawArc(oval, 270f, angle.toFloat(), false, paint)
            }
            1 -> {
                // With useCenter true and a fill style, the arc is drawn as a pie wedge from the
                // centre.
                paint.style = Paint.Style.FILL_AND_STROKE
                if (progress != 0) {
                    val angleNew: Int = 360 * progress / max
                    canvas.drawArc(oval, 270f, angleNew.toFloat(), true, paint)
                }

            }
        }

    }
}
