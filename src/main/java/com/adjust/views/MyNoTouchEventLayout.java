/*
 * A constraint layout that claims every touch reaching it. Because onTouchEvent always returns
 * true, events no child handles stop here instead of passing to the parent. Children still receive
 * them first through normal dispatch.
 */
package com.adjust.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public class MyNoTouchEventLayout extends ConstraintLayout {
    public MyNoTouchEventLayout(@NonNull Context context) {
        super(context);
    }

    public MyNoTouchEventLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNoTouchEventLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
