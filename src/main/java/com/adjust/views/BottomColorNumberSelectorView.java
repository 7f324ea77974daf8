/*
 * Draws a color choice in one of two states over geometry inherited from MyColorSelectorView.
 * onSizeChanged derives the center, the unselected radius and separate text baselines for the
 * selected and normal text sizes. drawSelector then paints either a grey disc, a green progress
 * wedge and inset border and color circles, or a smaller border and color ring. It writes
 * colorIndex while finished is false.
 */
package com.adjust.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class BottomColorNumberSelectorView extends MyColorSelectorView {
    public final Paint arcPaint;
    public BottomColorNumberSelectorView(Context context) {
        this(context, null);
    }

    public BottomColorNumberSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomColorNumberSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        /* 实例化两个画笔 */
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#DDDDDD"));
        backgroundPaint.setDither(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(Color.parseColor("#6CDB69"));
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setStrokeWidth(ringWidth * 1.5f);
    }

    @Override
    public int getColorIndex() {
        return colorIndex;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        // Example: a 100-pixel-wide view gives centerX 50 and innerRadius 40.
        innerRadius = (int) (centerX * 0.8f);

        bounds.set(0, 0, viewWidth, viewHeight);

        textPaint.setTextSize((int) this.selectedTextSize);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // This centers the text box vertically: h 100, top -30 and bottom 8 give a gap of 31 and a
        // baseline of 100 - 31 - 8 = 61.
        int hScrollNumber = (viewHeight - (fontMetrics.bottom - fontMetrics.top)) >> 1;
        this.selectedTextY = viewHeight - hScrollNumber - fontMetrics.bottom;

        textPaint.setTextSize((int) this.textSize);
        fontMetrics = textPaint.getFontMetricsInt();
        hScrollNumber = (viewHeight - (fontMetrics.bottom - fontMetrics.top)) >> 1;
        this.textY = viewHeight - hScrollNumber - fontMetrics.bottom;
    }

    @Override
    public final void drawSelector(Canvas canvas) {
        // Zero centers mean no size has been set yet, so nothing is drawn.
        if (centerX <= 0 || centerY <= 0) {
            return;
        }
        float textY;
        Paint paint;
        if (selected) {
            textY = selectedTextY;
            paint = textPaint;
            paint.setTextSize((int) selectedTextSize);
            canvas.drawCircle(centerX, centerY, centerX, backgroundPaint);
            // The arc starts at 270 degrees, the top, and sweeps clockwise as a filled wedge;
            // progress 0.25 covers 90 degrees.
            canvas.drawArc(bounds, 270, 360 * progress, true, arcPaint);
            // Insets of 1.4 and 1.6 times ringWidth leave the outer edge of the wedge showing as a
            // ring around the color.
            canvas.drawCircle(centerX, centerY, centerX - 0.7f * ringWidth * 2, borderPaint);
            canvas.drawCircle(centerX, centerY, centerX - 0.8f * ringWidth * 2, colorPaint);
        } else {
            textY = this.textY;
            paint = textPaint;
            paint.setTextSize((int) textSize);
            canvas.drawCircle(centerX, centerY, innerRadius, borderPaint);
            canvas.drawCircle(centerX, centerY, innerRadius - (ringWidth >> 1), colorPaint);
        }
        if (!finished) {
            canvas.drawText(String.valueOf(colorIndex), bounds.centerX(), textY, paint);
        }
    }
}
