package data;

import androidx.core.widget.NestedScrollView;

/**
 * Has no body, so it relies on OnScrollChangeListener's default members.
 */
public final class NestedScrollListener implements NestedScrollView.OnScrollChangeListener {}
