package data;

import androidx.core.widget.NestedScrollView;

/**
 * Has no body, so it relies on encoding_2's default members.
 */
public final class NestedScrollListener implements NestedScrollView.encoding_2 {}
