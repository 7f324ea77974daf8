/*
 * Draws a horizontal hue bar with a draggable thumb and turns the thumb's x position into a hue
 * from 0 to 360, with saturation and value held at 1. onSizeChanged must run before touches or
 * setCurrentColor mean anything, since it sets radius, barLength and the thumb image that every
 * later mapping uses. A touch clamps the thumb to the track, computes the hue, tints the inner
 * circle and writes the hue straight into the ColorPanelView listener. setCurrentColor runs the
 * inverse mapping and hands the full HSV of the given color to the listener through setCurColor.
 */
package com.adjust.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.studio.pixel.colorart.R;
import com.tencent.mmkv.MMKV;

import net.lorsalin.allamazing.R$styleable;
import net.lorsalin.allamazing.activity.PixelColoringActivity;

import w4.AppSettings;

public class ProgressBarColorView extends View {
    /**
     * Set through setColorChange; onTouchEvent casts it to ColorPanelView, so any other
     * implementation throws ClassCastException on the first touch, while setCurrentColor only
     * calls setCurColor.
     */
    public ColorChangeListener colorChangeListener;

    /**
     * Usable track length in pixels, the width minus two radii; it stays 0 until onSizeChanged
     * runs.
     */
    public float barLength;

    /**
     * Half the view height; the track starts and ends one radius in from each edge, so the thumb
     * center never reaches the view's edges.
     */
    public float radius;

    public float indicatorY;
    public Bitmap indicatorBitmap;
    public int bitmapWidth;

    /**
     * Thumb center x, kept within radius to radius + barLength.
     */
    public float indicatorX;

    public Paint barPaint;

    /**
     * Only index 0, the hue, ever changes; saturation and value stay 1, so the inner circle always
     * shows a fully saturated, fully bright color.
     */
    public final float[] hsv = {1.0f, 1.0f, 1.0f};

    /**
     * Track thickness from styled attribute index 0; it defaults to 0, which draws no visible
     * track.
     */
    public final float barHeight;

    public final float cornerRadius;

    public final int[] gradientColors;

    public final Paint indicatorPaint;

    // Only ACTION_DOWN and ACTION_MOVE move the indicator.
    private boolean isPointerDown(MotionEvent event) {
        int action = event.getAction();
        if (action == 0) {
            return true;
        }
        if (action != 1) {
            return action == 2;
        }
        return false;
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP and any other action are consumed without moving the thumb; returning true
        // keeps the gesture's later events coming to this view.
        if (!isPointerDown(event)) {
            return true;
        }
        float x = event.getX();
        this.indicatorX = x;
        float f = this.radius;
        // Clamping keeps the computed hue within 0 to 360 even when the finger leaves the track.
        if (x < f) {
            this.indicatorX = f;
        } else if (x > this.barLength + f) {
            this.indicatorX = f + this.barLength;
        }
        // Before onSizeChanged, or when the width is exactly twice the radius, barLength is 0 and
        // the division below would give NaN or infinity, so the hue is left unchanged.
        if (this.barLength == 0.0f) {
            return true;
        }
        // Example: radius 40, barLength 400, indicatorX 240 gives (240 - 40) / 400 * 360 = 180.
        float hue = (this.indicatorX - this.radius) / this.barLength * 360.0f;
        float[] barHsv = this.hsv;
        barHsv[0] = hue;
        this.indicatorPaint.setColor(Color.HSVToColor(barHsv));
        if (this.colorChangeListener != null) {
            // Writes the hue into both of the panel's HSV arrays instead of calling setCurColor,
            // so the panel keeps its own saturation and value; the casts require the listener to
            // be a ColorPanelView and its colorListener a PixelColoringActivity.
            ColorPanelView colorPanelView = (ColorPanelView) this.colorChangeListener;
            float[] cursorHsv = colorPanelView.cursorHsv;
            cursorHsv[0] = hue;
            float[] panelHsv = colorPanelView.colorHsv;
            panelHsv[0] = hue;
            int color = Color.HSVToColor(panelHsv);
            colorPanelView.color = color;
            ColorPanelView.ColorListener colorListener = colorPanelView.colorListener;
            if (colorListener != null) {
                ((PixelColoringActivity) colorListener).onColorChanged(color);
            }
            colorPanelView.invalidate();
        }
        invalidate();
        return true;
    }

    @SuppressLint("ResourceType")
    public ProgressBarColorView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R$styleable.ColorBarView);
        this.barHeight = obtainStyledAttributes.getDimension(0, 0.0f);
        this.cornerRadius = obtainStyledAttributes.getDimension(1, 0.0f);
        obtainStyledAttributes.recycle();
        // Layer type 1 is View.LAYER_TYPE_SOFTWARE, so this view is drawn without hardware
        // acceleration.
        setLayerType(1, null);
        this.gradientColors = new int[13];
        float[] stopHsv = {0.0f, 1.0f, 1.0f};
        int index = 0;
        while (true) {
            int[] colors = this.gradientColors;
            if (index >= colors.length) {
                Paint paint = new Paint();
                this.indicatorPaint = paint;
                paint.setAntiAlias(true);
                this.indicatorPaint.setStyle(Paint.Style.FILL);
                // -65536 is opaque red, the color of hue 0 shown before any touch or
                // setCurrentColor.
                this.indicatorPaint.setColor(-65536);
                return;
            }
            // Hue stops every 30 degrees, stored in reverse order.
            stopHsv[0] = 360 - ((index * 30) % 360);
            if (stopHsv[0] == 360.0f) {
                stopHsv[0] = 359.0f;
            }
            // Traced: index 1 writes hue 330 to slot 11 and index 11 writes hue 30 to slot 1, so
            // slot k holds hue 30·k; index 0 and index 12 both give 360, replaced by 359, filling
            // slots 12 and 0, so the gradient runs red to red from left to right like the touch
            // mapping.
            colors[(colors.length - 1) - index] = Color.HSVToColor(stopHsv);
            index++;
        }
    }

    /**
     * Only the hue is shown, so gray, black or white (hue 0) put the thumb at the left end; called
     * before layout, with barLength and radius still 0, the thumb lands at x 0.
     */
    public void setCurrentColor(int color) {
        boolean applied;
        float[] colorHsv = new float[3];
        try {
            Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), colorHsv);
            float f = colorHsv[0];
            // Inverse of the touch mapping. Example: hue 180, barLength 400, radius 40 gives
            // 180 / 360 * 400 + 40 = 240.
            float f2 = f / 360.0f * this.barLength + this.radius;
            this.indicatorX = f2;
            float f3 = this.radius;
            if (f2 < f3) {
                this.indicatorX = f3;
            } else if (f2 > this.barLength + f3) {
                this.indicatorX = f3 + this.barLength;
            }
            float[] barHsv = this.hsv;
            barHsv[0] = f;
            this.indicatorPaint.setColor(Color.HSVToColor(barHsv));
            applied = true;
        } catch (Exception unused) {
            applied = false;
        }
        // The listener gets the full HSV of the color, saturation and value included, unlike a
        // touch, which passes only the hue.
        if (applied) {
            if (this.colorChangeListener != null) {
                this.colorChangeListener.setCurColor(colorHsv);
            }
            invalidate();
        }
    }

    public void setColorAnalytics(AnalyticsListener analyticsListener) {
    }

    public void setColorChange(ColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

    @Override // android.view.View
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 480 by 80 view gives radius 40, barLength 400 and a 160 by 160 thumb image.
        this.radius = h >> 1;
        // The previous thumb image is recycled before a new one is decoded for the new height.
        if (this.indicatorBitmap != null && !this.indicatorBitmap.isRecycled()) {
            this.indicatorBitmap.recycle();
            this.indicatorBitmap = null;
        }
        MMKV mmkv = AppSettings.mmkv;
        int nightMode = mmkv != null ? mmkv.xmlns(0, "switch_nightmode") : 0;
        // Night mode uses a different thumb image.
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), nightMode == 1 ? R.drawable.e5 : R.drawable.cz);
        // The thumb image is twice the view height on each side, so it is larger than the track
        // area it sits on.
        float size = h * 2;
        this.indicatorBitmap = util.BitmapUtils.scaleBitmap(decodeResource, size, size);
        this.indicatorY = this.radius;
        // Each size change puts the thumb back at the hue 0 end; a position set earlier by
        // setCurrentColor is not kept.
        this.indicatorX = this.indicatorY;
        this.barLength = w - (this.radius * 2.0f);
        Bitmap bitmap = this.indicatorBitmap;
        if (bitmap != null) {
            this.bitmapWidth = bitmap.getWidth();
        }
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth();
        // The gradient shader is built once, on the first draw, from the width at that time, and
        // reused on every later draw.
        if (this.barPaint == null) {
            this.barPaint = new Paint();
            // The gradient runs from the top-left to the bottom-right corner of the whole view and
            // is clamped past those points.
            this.barPaint.setShader(new LinearGradient(0.0f, 0.0f, measuredWidth, getMeasuredHeight(), this.gradientColors, (float[]) null, Shader.TileMode.CLAMP));
        }
        // Top of the track, centering it vertically: a height of 80 and a barHeight of 20 place it
        // from 30 to 50.
        float measuredHeight = (getMeasuredHeight() - this.barHeight) / 2.0f;
        RectF rectF = new RectF(this.radius, measuredHeight, measuredWidth - this.radius, this.barHeight + measuredHeight);
        float f = this.cornerRadius;
        canvas.drawRoundRect(rectF, f, f, this.barPaint);
        // The inner circle, half the radius, shows the current hue, and the thumb image is then
        // drawn over it, centered on the same point.
        canvas.drawCircle(this.indicatorX, this.indicatorY, this.radius / 2.0f, this.indicatorPaint);
        if (this.indicatorBitmap == null || this.indicatorBitmap.isRecycled()) {
            return;
        }
        Bitmap bitmap = this.indicatorBitmap;
        canvas.drawBitmap(bitmap, this.indicatorX - (bitmap.getWidth() >> 1), this.indicatorY - (this.indicatorBitmap.getHeight() >> 1), (Paint) null);
    }

    public ProgressBarColorView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ProgressBarColorView(Context context) {
        this(context, null);
    }

    public interface ColorChangeListener {
        void setCurColor(float[] hsv);
    }

    public interface AnalyticsListener {
    }
}
