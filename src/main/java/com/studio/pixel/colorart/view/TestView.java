/*
 * A View subclass with no drawing or behaviour of its own; its constructors only forward to
 * View's, for creation in code or XML inflation.
 */
package com.studio.pixel.colorart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TestView extends View {
    public TestView(Context context) {
        super(context);
    }

    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
