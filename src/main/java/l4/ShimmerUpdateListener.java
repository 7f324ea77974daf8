/*
 * Feeds each animator frame into the shimmer drawable: the animated int becomes its gradient
 * offset, and the drawable is invalidated so it redraws.
 */
package l4;

import android.animation.ValueAnimator;

public final class ShimmerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ShimmerDrawable drawable;

    public ShimmerUpdateListener(ShimmerDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        drawable.offset = (int) animation.getAnimatedValue();
        drawable.invalidateSelf();
    }
}
