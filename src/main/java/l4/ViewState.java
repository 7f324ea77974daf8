/*
 * Per-view record: the view, an optional animation and background to show while loading, and what
 * was saved.
 */
package l4;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

public final class ViewState {

    public View view;
    public Animation animation;
    public Drawable shimmerBackground;
    public SavedDrawables saved;
}
