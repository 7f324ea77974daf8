/*
 * Works as the saturation-and-brightness panel of an HSV color picker. The panel is a rounded
 * rectangle. Its shader multiplies a vertical white-to-black gradient with a horizontal
 * white-to-hue gradient built from hueHsv. Touches move the picker within the padding inset:
 * updateSaturation maps its x to pickedHsv[1], updateBrightness maps its y to pickedHsv[2], and
 * the resulting color goes to the listener. setCurColor runs the mapping in reverse to place the
 * picker for a given HSV color. Both mappings read the measured size, so they give meaningful
 * results only after layout.
 */
package com.adjust.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mmkv.MMKV;

import net.lorsalin.allamazing.R;
import net.lorsalin.allamazing.activity.PixelColoringActivity;

import w4.AppSettings;

public class ColorPanelView extends View implements ProgressBarColorView.CurColorReceiver {
    /**
     * Only index 0, the hue, is read here; onDraw turns it into the right-hand color of the
     * horizontal gradient.
     */
    public final float[] hueHsv = {1, 1, 1};
    /**
     * Holds the picked color as {hue, saturation, value}; selectedColor is recomputed from it
     * after each change.
     */
    public final float[] pickedHsv = {1, 1, 1};
    public final float padding, pickerRadius, cornerRadius;
    public final Paint borderPaint, pickerPaint;
    public Paint panelPaint;
    public LinearGradient shadeGradient;
    public int selectedColor;
    /**
     * Picker center in view pixels, kept within [padding, size - padding] by the clamp methods.
     */
    public float pickerX, pickerY;
    public ColorListener listener;
    public ProgressBarColorView.ColorAnalytics analytics;

    public ColorPanelView(Context context) {
        this(context, null);
    }

    public ColorPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({"WrongConstant", "ResourceType"})
    public ColorPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPickView);

        padding = a.getDimension(R.styleable.ColorPickView_panelPadding, 0);
        pickerRadius = a.getDimension(R.styleable.ColorPickView_pickerRadius,0);
        cornerRadius =  a.getDimension(R.styleable.ColorPickView_panelRadius, 0);


        setLayerType(LAYER_TYPE_SOFTWARE, null);

        borderPaint = new Paint();
        MMKV mmkv = AppSettings.mmkv;
        int mCurrentTheme = mmkv != null ? mmkv.xmlns(0, "switch_nightmode") : 0;
        // The border color depends on whether the value read under switch_nightmode is 1; without
        // MMKV the default 0 applies.
        borderPaint.setColor((mCurrentTheme == 1) ? Color.parseColor("#F5F5F5") : Color.WHITE);

        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.FILL);

        pickerPaint = new Paint();
        pickerPaint.setStyle(Paint.Style.FILL);
        pickerPaint.setAntiAlias(true);
    }

    public final void updateBrightness() {
        // The top of the panel is value 1 and the bottom is 0: with height 210 and padding 10, dy
        // is 190, so pickerY 10 gives 1 and pickerY 200 gives 0. A zero span returns early and
        // keeps the previous value.
        float dy = getMeasuredHeight() - 2 * padding;
        if (dy == 0) return;

        pickedHsv[2] = 1f - 1f / dy * (pickerY - padding);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int color0 = Color.HSVToColor(hueHsv);
        float left = padding, top = padding, right, bottom;
        right = getMeasuredWidth() - padding;
        bottom = getMeasuredHeight() - padding;
        // The shader is rebuilt on every draw, so a hue set by setCurColor shows at the next
        // invalidate.
        shadeGradient = new LinearGradient(left, top, left, bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        // On the first draw only, pickedHsv and selectedColor are derived from the centered picker
        // set in onSizeChanged, so the picker has a color before any touch.
        if (panelPaint == null) {
            panelPaint = new Paint();
            panelPaint.setAntiAlias(true);

            updateSaturation();
            updateBrightness();
            selectedColor = Color.HSVToColor(pickedHsv);
        }
        pickerPaint.setColor(selectedColor);
        ComposeShader composeShader = new ComposeShader(
                shadeGradient,
                new LinearGradient(left, top, right, top, Color.WHITE, color0, Shader.TileMode.CLAMP),
                PorterDuff.Mode.MULTIPLY
        );
        panelPaint.setShader(composeShader);


        canvas.drawRoundRect(new RectF(left, top, right, bottom), cornerRadius, cornerRadius, panelPaint);
        // The border circle has radius padding, and clamping the picker to the padding inset keeps
        // it inside the view; the picker circle of pickerRadius is drawn over it.
        canvas.drawCircle(pickerX, pickerY, padding, borderPaint);
        canvas.drawCircle(pickerX, pickerY, pickerRadius, pickerPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Starts the picker at the center, so a 300x210 view gives (150, 105).
        pickerX = w >> 1;
        pickerY = h >> 1;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // only down and move events move the picker
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                // Other actions such as up or cancel are still consumed, so the gesture stays with
                // this view.
                return true;
        }

        pickerX = event.getX();
        clampPickerX();

        pickerY = event.getY();
        clampPickerY();

        updateSaturation();
        updateBrightness();

        selectedColor = Color.HSVToColor(pickedHsv);
        // Only touch notifies the listener; setCurColor moves the picker without a callback.
        if (listener != null) ((PixelColoringActivity) listener).onPanelColorPicked(selectedColor);
        invalidate();
        return true;
    }

    @Override
    public void setCurColor(float[] hsv) {
        // Inverse of updateSaturation: with width 300 and padding 10, saturation 0.5 gives 0.5 *
        // 280 + 10 = 150.
        pickerX = hsv[1] * (getMeasuredWidth() - 2 * padding) + padding;
        clampPickerX();

        pickerY = util.MathUtils.scaleInverted(1f, hsv[2], getMeasuredHeight() - 2 * padding, padding);
        clampPickerY();

        pickedHsv[1] = hsv[1];
        pickedHsv[2] = hsv[2];
        // The hue goes into both arrays so the panel gradient and the picked color agree.
        hueHsv[0] = hsv[0];
        pickedHsv[0] = hsv[0];

        selectedColor = Color.HSVToColor(pickedHsv);
        invalidate();
    }

    public final void clampPickerX() {
        if (pickerX < padding) {
            pickerX = padding;
        } else if (pickerX > getMeasuredWidth() - padding) {
            pickerX = getMeasuredWidth() - padding;
        }
    }

    public final void clampPickerY() {
        if (pickerY < padding) {
            pickerY = padding;
        } else if (pickerY > getMeasuredHeight() - padding) {
            pickerY = getMeasuredHeight() - padding;
        }
    }

    public final void updateSaturation() {
        float dx = getMeasuredWidth() - 2 * padding;
        if (dx == 0) return;

        // Saturation grows from left to right: width 300, padding 10 and pickerX 150 give (150 -
        // 10) / 280 = 0.5.
        pickedHsv[1] = 1f / dx * (pickerX - padding);
    }

    public void setColorListener(ColorListener listener) {
        this.listener = listener;
    }

    public void setColorAnalytics(ProgressBarColorView.ColorAnalytics analytics) {
        this.analytics = analytics;
    }

    public interface ColorListener {
    }
}
