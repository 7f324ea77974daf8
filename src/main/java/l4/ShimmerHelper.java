/*
 * Turns every registered view into a loading placeholder and records what it replaced. register
 * stores each ViewState in the registry keyed by its view. applyShimmer then walks the registry
 * and saves each view's image, compound drawables, text colors and background into the state's
 * SavedDrawables. It blanks those values and sets either the state's shimmer background or
 * placeholderColor. ViewRegistry.restore undoes this later, so applyShimmer must run first for
 * anything to be restored.
 */
package l4;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;

public final class ShimmerHelper {
    /**
     * Fill used when a ViewState has no shimmerBackground of its own.
     */
    public static final int placeholderColor = Color.parseColor("#dddddd");
    /**
     * Filled by register and walked by applyShimmer; restore is called on it to undo the
     * placeholders.
     */
    public final ViewRegistry registry = new ViewRegistry();

    public final void applyShimmer() {
        // A null or empty registry makes this a no-op.
        if (registry.views != null && !registry.views.isEmpty()) {
            for (ViewState viewState : registry.views.values()) {
                View currentView = viewState.view;
                Drawable currentBg;
                if (currentView != null) {
                    if (currentView instanceof ImageView) {
                        ImageView v = (ImageView) currentView;
                        SavedDrawables sd = viewState.saved;
                        // SavedDrawables is created lazily, so one made on an earlier pass is
                        // reused and its fields are overwritten.
                        if (sd == null) {
                            viewState.saved = sd = new SavedDrawables();
                        }
                        sd.imageDrawable = v.getDrawable();
                        sd.background = v.getBackground();
                        // Clearing the image and background leaves only the placeholder background
                        // set below visible.
                        v.setImageDrawable(null);
                        v.setBackground(null);
                    } else if (currentView instanceof TextView) {
                        TextView v = (TextView) currentView;
                        SavedDrawables sd = viewState.saved;
                        if (sd == null) {
                            viewState.saved = sd = new SavedDrawables();
                        }
                        // getCompoundDrawables returns the left, top, right and bottom drawables
                        // in that order, and these four indices follow that order.
                        sd.leftDrawable = v.getCompoundDrawables()[0];
                        sd.topDrawable = v.getCompoundDrawables()[1];
                        sd.rightDrawable = v.getCompoundDrawables()[2];
                        sd.bottomDrawable = v.getCompoundDrawables()[3];
                        sd.textColors = v.getTextColors();
                        sd.background = v.getBackground();
                        v.setCompoundDrawables(null, null, null, null);
                        // Transparent text keeps the view's text, and so its size, while hiding it
                        // behind the placeholder.
                        v.setTextColor(Color.TRANSPARENT);
                    }
                    SavedDrawables sd = viewState.saved;
                    if (sd == null) {
                        viewState.saved = sd = new SavedDrawables();
                    }
                    // This is read after the type branches for every view but an ImageView, whose
                    // branch keeps it before clearing it, and before the shimmer background is set.
                    if (!(currentView instanceof ImageView)) sd.background = currentView.getBackground();

                    // now apply the shimmerBackground
                    currentBg = viewState.shimmerBackground;
                    // A per-view shimmerBackground wins; otherwise the view gets the shared flat
                    // placeholderColor.
                    if (currentBg != null) {
                        currentView.setBackground(currentBg);
                    } else {
                        currentView.setBackgroundColor(placeholderColor);
                    }
                }

                // animate the view if possible and required
                if (viewState.view != null && viewState.animation != null)
                    viewState.view.startAnimation(viewState.animation);

                // if the view's background is ShimmerDrawable, set its reference into it
                // to allow this drawable to remove unnecessary offscreen bitmaps.
                if (viewState.view != null && viewState.view.getBackground() != null && viewState.view.getBackground() instanceof ShimmerDrawable) {
                    ShimmerDrawable drawable = (ShimmerDrawable) viewState.view.getBackground();
                    currentView = viewState.view;
                    // The weak reference lets the drawable's draw notice when the view is gone or
                    // has a different background, and free its bitmaps. The DetachListener frees
                    // them when the view leaves its window.
                    drawable.viewRef = new WeakReference<>(currentView);
                    currentView.addOnAttachStateChangeListener(new DetachListener(drawable));
                }
            }
        }
    }

    /**
     * Ignores a null state or a state without a view. A second state for the same view replaces
     * the first because the map is keyed by view.
     */
    public final void register(ViewState viewState) {
        if (viewState == null || viewState.view == null) return;
        // Recreates the map if the field was set to null, wrapped synchronized like its initial
        // value.
        if (registry.views == null) registry.views = Collections.synchronizedMap(new HashMap<>());
        registry.views.put(viewState.view, viewState);
    }
}
