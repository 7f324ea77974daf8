/*
 * A LinearLayout that reads the platform's status bar height when it is created. Depending on a
 * styleable attribute, it either measures itself to exactly that height or adds that height as top
 * padding.
 */
package net.lorsalin.allamazing.systembar.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import net.lorsalin.allamazing.R;

public class StatusBarHeightView extends LinearLayout {

    // 0: the view is as tall as the status bar; 1: the status bar height is added as top padding
    public int mode;
    /**
     * Height in pixels; stays 0 if the platform dimension is not found.
     */
    public int height;

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mode == 0) {
            // Width follows the spec as usual, but heightMeasureSpec is ignored entirely, even an
            // exact height set by the parent.
            setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public final void init(AttributeSet attrs) {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // Reads attribute index 0 of the styleable, and uses 0 when it is not set.
            mode = a.getInt(0, 0);
            a.recycle();
        }

        if (mode == 1) {
            // Applied once during construction; left, right and bottom padding keep their values.
            setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
        }
    }
}
