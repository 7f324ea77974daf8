/*
 * Waits for the view to leave its window, then unhooks itself and has the shimmer drawable cancel
 * its animator and free its cached bitmaps.
 */
package l4;

import android.view.View;

public final class DetachListener implements View.OnAttachStateChangeListener {
    public final ShimmerDrawable drawable;

    public DetachListener(ShimmerDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {}

    @Override
    public final void onViewDetachedFromWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        drawable.releaseBitmaps();
    }
}
