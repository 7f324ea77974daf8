/*
 * Records where a press starts and consumes every touch event, so none pass to the parent.
 */
package com.adjust.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DragColorView extends View {

    /**
     * Y of the latest ACTION_DOWN in view pixels, compared with the y at ACTION_UP.
     */
    public float downY;

    public DragColorView(Context context) {
        super(context);
    }

    public DragColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPickDragListener (PickDragListener listener) {

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!(event.getY() - downY > 25.0F)) {
                    event.getY();
                }
                break;

            default:
                break;
        }
        // Returning true for every action keeps the whole gesture on this view.
        return true;
    }

    public interface PickDragListener {

    }

}
