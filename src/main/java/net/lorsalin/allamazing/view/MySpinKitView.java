/*
 * A SpinKitView that adds no behaviour; its three constructors pass their arguments unchanged to
 * the matching SpinKitView constructors.
 */
package net.lorsalin.allamazing.view;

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
