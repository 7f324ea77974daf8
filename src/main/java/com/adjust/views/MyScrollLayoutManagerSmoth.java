/*
 * A horizontal, non-reversed linear layout manager whose smooth scrolls move at a fixed per-pixel
 * speed scaled by screen density.
 */
package com.adjust.views;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class MyScrollLayoutManagerSmoth extends LinearLayoutManager {

    /**
     * @param context Current context, will be used to access resources.
     */
    public MyScrollLayoutManagerSmoth(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        SpeedScroller scroller =
                new SpeedScroller(recyclerView.getContext());
        if (recyclerView.getAdapter() != null) {
            // Positions past the last item are ignored; without an adapter the check is skipped.
            if (position > recyclerView.getAdapter().getItemCount() - 1) {
                return;
            }
        }
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public final class SpeedScroller extends LinearSmoothScroller {

        public SpeedScroller(Context context) {
            super(context);
        }

        @Override
        public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: at densityDpi 400 this is 0.25, so a 1000-pixel scroll takes
            // about 250 ms.
            return 100f / displayMetrics.densityDpi;
        }
    }
}
