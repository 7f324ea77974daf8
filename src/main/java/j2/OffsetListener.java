/*
 * Listens to app bar scroll offsets and records on a state holder whether the bar is fully
 * expanded or fully collapsed.
 */
package j2;

import com.google.android.material.appbar.AppBarLayout;

public final class OffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final h2.AppBarStateHolder target;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Offset 0 means fully expanded; offset reaching -totalScrollRange means fully collapsed.
        boolean expanded = offset >= 0;
        // With a total range of 200, offset -200 gives 0 (collapsed), while offset -50 gives 150
        // (neither flag set).
        boolean collapsed = appBarLayout.getTotalScrollRange() + offset <= 0;
        // The cast succeeds because the constructor only accepts the k2 type.
        k2.AppBarStateHolderImpl holder = (k2.AppBarStateHolderImpl) target;
        holder.isExpanded = expanded;
        holder.isCollapsed = collapsed;
    }

    public OffsetListener(k2.AppBarStateHolderImpl target) {
        this.target = target;
    }
}
