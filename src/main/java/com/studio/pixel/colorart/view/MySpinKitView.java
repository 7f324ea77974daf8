/*
 * Subclasses SpinKitView with no added behaviour. Each constructor forwards to the matching
 * superclass constructor, so it can be built in code or from XML.
 */
package com.studio.pixel.colorart.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ybq.android.spinkit.SpinKitView;

public class MySpinKitView extends SpinKitView {



    public MySpinKitView(Context context) {
        super(context);
    }

    public MySpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
