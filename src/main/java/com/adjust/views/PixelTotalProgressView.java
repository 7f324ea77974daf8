/*
 * Draws a segmented progress bar followed by a percentage label. setPercent turns a fraction from
 * 0 to 1 into three values: a count of full cells, the fill of the next cell and a one-decimal
 * percentage. It then invalidates. onSizeChanged stores the height, the bar width and the text
 * baseline. onDraw lays out square cells from startX and places the label after the last cell. The
 * bar uses segmentCount + 1 cells, 11 with the current value.
 */
package com.adjust.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.mmkv.MMKV;

import w4.AppSettings;
import b1.Utils;

public class PixelTotalProgressView extends AppCompatImageView {
    /**
     * Number of gaps; the bar has one more cell than this.
     */
    public final int segmentCount = 10;
    public final float segmentGap;
    public final int startX, textOffsetX, cornerRadius;
    public final Paint filledPaint, emptyPaint, textPaint;

    /**
     * The bar width is 60% of the view width, set in onSizeChanged.
     */
    public float displayPercent = 0f, totalWidth;
    public int viewHeight, textBaseline, filledSegments = 0;
    /**
     * Fraction from 0 to 1 of the cell at index filledSegments that is partly filled.
     */
    public float partialFill = 0.0f;

    public final DrawHelper drawHelper;

    public PixelTotalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        filledPaint = new Paint();
        filledPaint.setAntiAlias(true);
        filledPaint.setColor(Color.parseColor("#8FD478"));
        filledPaint.setStyle(Paint.Style.FILL);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(Color.parseColor("#F3F3F3"));
        emptyPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        MMKV mmkv = AppSettings.mmkv;
        int mCurrentTheme = mmkv != null ? mmkv.decodeInt("switch_nightmode", 0) : 0;
        // Lighter text when the value stored under switch_nightmode is 1; dark text otherwise or
        // without MMKV.
        textPaint.setColor(Color.parseColor((mCurrentTheme == 1) ? "#F5F5F5" : "#242424"));
        // 9 sp converted to pixels and rounded to the nearest pixel.
        textPaint.setTextSize((int) (9 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f));
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        textPaint.setFakeBoldText(true);

        segmentGap = Utils.dpToPx(getContext(), 1.33f);
        startX = Utils.dpToPx(getContext(), 4.67f);
        textOffsetX = Utils.dpToPx(getContext(), 5.33f);
        cornerRadius = Utils.dpToPx(getContext(), 1.33f);
        drawHelper = new DrawHelper();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw progress bar segments
        float progressBarWidth = (totalWidth - segmentCount * segmentGap) / (segmentCount + 1);
        // Cells are square and centered vertically; with totalWidth 300 and a 4-pixel gap, each is
        // (300 - 40) / 11 ≈ 23.6 px wide.
        float topY = (viewHeight - progressBarWidth) / 2;
        float bottomY = topY + progressBarWidth;
        float currentX = startX;
        for (int i = 0; i < (segmentCount + 1); i++) {
            if (i < filledSegments) {
                canvas.drawRoundRect(currentX, topY, currentX + progressBarWidth, bottomY, cornerRadius, cornerRadius, filledPaint);
            } else if (i == filledSegments && partialFill != 0) {
                // The partial cell gets an empty background, then a fill covering partialFill of
                // its width.
                canvas.drawRoundRect(currentX, topY, currentX + progressBarWidth, bottomY, cornerRadius, cornerRadius, emptyPaint);
                float filledWidth = currentX + progressBarWidth * partialFill;
                canvas.drawRoundRect(currentX, topY, filledWidth, bottomY, cornerRadius, cornerRadius, filledPaint);
                // When the fill is wider than the corner radius, a plain rect of half the radius
                // squares off its right end so the fill edge is straight, not rounded.
                if (progressBarWidth * partialFill > cornerRadius)
                    canvas.drawRect(filledWidth - (cornerRadius >> 1), topY, filledWidth, bottomY, filledPaint);
            } else {
                canvas.drawRoundRect(currentX, topY, currentX + progressBarWidth, bottomY, cornerRadius, cornerRadius, emptyPaint);
            }
            currentX += progressBarWidth + segmentGap;
        }

        // draw progress text
        String text = displayPercent + "%";
        // currentX is now past the last cell and its gap, so the label starts textOffsetX beyond
        // it.
        canvas.drawText(text, currentX + textOffsetX, textBaseline, textPaint);
    }

    public void setPercent(float newPercent) {
        // Values outside 0..1, and NaN, leave the current state unchanged.
        if (!(newPercent >= 0f && newPercent <= 1f)) return;

        // 0.5 gives 5.5, meaning five full cells and half of the sixth; 1.0 gives 11 with no
        // partial, filling every cell.
        double result = newPercent * (segmentCount + 1.0);
        filledSegments = (int) Math.floor(result);
        partialFill = (float) (result - filledSegments);

        float percent = 100f * newPercent;
        float desFormatValue = 0;
        try {
            // Rounds to one decimal, so 0.12345 becomes 12.3 and shows as "12.3%"; if formatting
            // or parsing throws, 0 is shown.
            desFormatValue = Float.parseFloat(new java.text.DecimalFormat("0.0").format(percent));
        } catch (Exception e) {
        }
        displayPercent = desFormatValue;

        invalidate();
    }

    public PixelTotalProgressView(Context context) {
        this(context, null);
    }

    public PixelTotalProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        totalWidth = w * 0.6f;
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // The baseline that centers the text's top-to-bottom box vertically; >> applies to the
        // whole difference before it is subtracted.
        textBaseline = viewHeight - (viewHeight - (fontMetricsInt.bottom - fontMetricsInt.top) >> 1) - fontMetricsInt.bottom;
    }

    public static final class DrawHelper {
    }
}
