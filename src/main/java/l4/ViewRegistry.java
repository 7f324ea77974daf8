/*
 * Keeps the views that get placeholders and undoes them. restore clears each view's animation and
 * frees a ShimmerDrawable background's bitmaps. It then writes back what applyShimmer saved, and
 * can empty the registry afterwards.
 */
package l4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ViewRegistry {
    /**
     * Keyed by view, so each view holds exactly one state.
     */
    public Map<View, ViewState> views = Collections.synchronizedMap(new HashMap<>());

    public final void restore(boolean remove) {
        if (views != null && !views.isEmpty()) {
            View currentView;
            ViewState currentViewState;
            for (View key : this.views.keySet()) {
                currentView = key;
                currentViewState = this.views.get(currentView);
                if (currentView != null && currentViewState != null) {
                    currentView.clearAnimation();
                    // if the current background is shimmer, release all its bitmaps
                    if (currentView.getBackground() != null && currentView.getBackground() instanceof ShimmerDrawable) {
                        ((ShimmerDrawable) currentView.getBackground()).releaseBitmaps();
                    }
                    // Views with no saved values are left as they are, apart from the animation
                    // and bitmaps handled above.
                    if (currentView instanceof TextView) {
                        if (currentViewState.saved != null) {
                            ((TextView) currentView).setTextColor(currentViewState.saved.textColors);
                            ((TextView) currentView).setCompoundDrawables(currentViewState.saved.leftDrawable, currentViewState.saved.topDrawable, currentViewState.saved.rightDrawable, currentViewState.saved.bottomDrawable);
                        }
                    } else if (currentView instanceof ImageView) {
                        if (currentViewState.saved != null) {
                            ((ImageView) currentView).setImageDrawable(currentViewState.saved.imageDrawable);
                            ((ImageView) currentView).setBackground(currentViewState.saved.background);
                        }
                    }
                    // Runs last for every view type, so the saved background replaces the shimmer
                    // background; for an ImageView it repeats the set above.
                    if (currentViewState.saved != null)
                        currentView.setBackground(currentViewState.saved.background);
                }
            }
            // With remove false the states stay registered, so applyShimmer can be run again on
            // the same views.
            if (remove)
                views.clear();
        }
    }
}
