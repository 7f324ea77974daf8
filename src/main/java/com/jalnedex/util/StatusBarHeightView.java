/*
 * A LinearLayout that takes up the system status bar's height. Both constructors call readAttrs,
 * which reads the platform status_bar_height dimension and a mode attribute. In mode 0, onMeasure
 * makes the view exactly that tall. In mode 1, the height becomes top padding and normal
 * LinearLayout measuring runs.
 */
package com.jalnedex.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.studio.pixel.colorart.R;

/**
 * 描述:设置状态栏高度の空白view(LinearLayout)
 */
public class StatusBarHeightView extends LinearLayout {
    // 0: the view itself is as tall as the status bar; 1: the status bar height is added as top padding
    public int mode;
    /**
     * Pixel height from the platform dimension. It stays 0 when getIdentifier finds no such
     * resource and returns 0.
     */
    public int statusBarHeight;

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttrs(attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Mode 0 ignores the height spec and measures no children. Width follows the parent spec,
        // so an exact 1080px width with a 63px status bar measures 1080x63.
        if (mode == 0) {
            int widthSize = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            setMeasuredDimension(widthSize, statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public final void readAttrs(AttributeSet attrs) {
        int statusBarHeightResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightResId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightResId);
        }

        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                    R.styleable.StatusBarHeightView);
            // Reads the first entry of the styleable array. If the attribute is absent, mode falls
            // back to 0.
            mode = attributes.getInt(0, 0);
            attributes.recycle();
        }

        // This overwrites any top padding set in XML rather than adding to it. Left, right and
        // bottom padding are kept.
        if (mode == 1) {
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }
}
