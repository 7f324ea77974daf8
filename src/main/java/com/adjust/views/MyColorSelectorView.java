/*
 * Draws a round swatch showing a palette color with its index number. setColor stores the fill
 * color, picks a ring color that is a little more saturated and darker, and chooses gray text for
 * light colors. onSizeChanged caches the center, the unselected radius and a baseline for each of
 * the two text sizes. drawSelector then draws either the large selected style or the smaller
 * ringed style, and hides the number once finished is set. Only setFinish invalidates; the other
 * setters take effect at the next redraw.
 */
package com.adjust.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import b1.Utils;

public class MyColorSelectorView extends AppCompatImageView {
    public final Paint fillPaint;
    public final Paint ringPaint;
    public final RectF textBounds;
    public final TextPaint textPaint;
    public final float textSizeLarge, textSizeSmall;
    /**
     * Ring width in pixels for 3 dp; it serves both as the stroke width and as the spacing between
     * the circles of the selected style.
     */
    public final int strokeWidth;

    public int centerX, centerY, radius, color, colorIndex;
    public float selectedTextY, unselectedTextY;

    public Paint whitePaint;

    public boolean selected = false;
    public boolean finished = false;
    /**
     * Set by setColor; true makes the number gray instead of white.
     */
    public boolean brightColor = false;

    public float percent = 0f;

    public MyColorSelectorView(Context context) {
        this(context, null);
    }

    public MyColorSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyColorSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setDither(true);
        whitePaint.setStyle(Paint.Style.FILL);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStyle(Paint.Style.FILL);


        strokeWidth = Utils.dpToPx(getContext(), 3);

        ringPaint.setStrokeWidth(strokeWidth);

        textBounds = new RectF(0, 0, 0, 0);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);

        // Scales 78 px by screen width with a cap of 1: a 720-pixel-wide screen gives 52, and
        // textSizeSmall 41.6, while 1080 px or wider keeps 78.
        textSizeLarge = 78 * Math.min(1, getContext().getResources().getDisplayMetrics().widthPixels / 1080f);
        textSizeSmall = 0.8f * textSizeLarge;

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        textPaint.setFakeBoldText(true);
    }

    public int getColor() {
        return color;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public boolean getIsBrightColor() {
        return brightColor;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawSelector(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // Unselected circles use 80% of the half width.
        radius = (int) (centerX * 0.8f);
        textBounds.set(0, 0, getWidth(), getHeight());

        textPaint.setTextSize((int) (textSizeLarge));
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Because >> binds more loosely than -, this is h - ((h - textHeight) >> 1) - bottom, the
        // baseline that centers the text box. For example, h 100, top -40 and bottom 10 give 100 -
        // 25 - 10 = 65.
        selectedTextY = getHeight() - (getHeight() - (fontMetricsInt.bottom - fontMetricsInt.top) >> 1) - fontMetricsInt.bottom;
        // Both text sizes are measured here; drawSelector sets the size again before drawing.
        textPaint.setTextSize((int) (textSizeSmall));
        fontMetricsInt = textPaint.getFontMetricsInt();
        unselectedTextY = getHeight() - (getHeight() - (fontMetricsInt.bottom - fontMetricsInt.top) >> 1) - fontMetricsInt.bottom;
    }

    public void setColor(int color) {
        fillPaint.setColor(color);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // A color counts as bright in three cases: value is at least 0.9 with red and green in
        // 245..255, or value is at least 0.65 with saturation below 0.3, or every channel is above
        // 200. Light gray 0xFFD0D0D0 passes the last test.
        if (hsv[2] >= 0.9f && Color.red(color) >= 245 && Color.red(color) <= 255 && Color.green(color) >= 245 && Color.green(color) <= 255
                || !(hsv[2] < 0.65f) && !(hsv[1] >= 0.3f)
                || Color.red(color) > 200 && Color.green(color) > 200 && Color.blue(color) > 200) {
            brightColor = true;
        } else {
            brightColor = false;
        }

        textPaint.setColor(brightColor ? 0xFF888888 : 0xFFFFFFFF);

        hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Ring color: hsv (0, 0.5, 0.8) becomes (0, 0.6, 0.7).
        hsv[1] += 0.1f;
        hsv[2] -= 0.1f;
        ringPaint.setColor(Color.HSVToColor(hsv));

        this.color = color;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void setFinish(boolean finish) {
        this.finished = finish;
        invalidate();
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
    }

    public void drawSelector(Canvas canvas) {
        // Skips drawing until onSizeChanged has set a positive center.
        if (centerX <= 0 || centerY <= 0) return;

        float centerTextY;
        if (selected) {
            textPaint.setTextSize((int) (textSizeLarge));
            // Selected style: a full-size fill circle, a white circle one stroke inside it, then a
            // fill disc 1.8 strokes in. This leaves a white gap between the rim and the center.
            canvas.drawCircle(centerX, centerY, centerX, fillPaint);
            canvas.drawCircle(centerX, centerY, centerX - strokeWidth, whitePaint);
            canvas.drawCircle(centerX, centerY, centerX - strokeWidth * 1.8f, fillPaint);
            centerTextY = selectedTextY;
        } else {
            textPaint.setTextSize((int) (textSizeSmall));
            canvas.drawCircle(centerX, centerY, radius, ringPaint);
            // strokeWidth / 2 is integer division, so an odd width rounds down.
            canvas.drawCircle(centerX, centerY, radius - (strokeWidth / 2), fillPaint);
            centerTextY = unselectedTextY;
        }

        // Once finished, only the circles are drawn.
        if (!finished) {
            canvas.drawText(String.valueOf(colorIndex), textBounds.centerX(), centerTextY, textPaint);
        }
    }

}
