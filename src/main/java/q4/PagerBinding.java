package q4;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import layoutbinding.LayoutBinding;

import me.relex.circleindicator.CircleIndicator;

/**
 * Holds a root ConstraintLayout with a pager, a circle indicator, a button and two inner
 * ConstraintLayouts.
 */
public final class PagerBinding implements LayoutBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final CircleIndicator pageIndicator;

    @NonNull
    public final ConstraintLayout indicatorLayout;

    @NonNull
    public final ViewPager viewPager;

    /**
     * indicatorLayout and bottomLayout are both ConstraintLayouts. Passing them swapped still
     * compiles but stores each in the other's field. Note that indicatorLayout comes first here
     * but after bottomLayout in the field list.
     */
    public PagerBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
                        @NonNull ConstraintLayout indicatorLayout, @NonNull ConstraintLayout bottomLayout,
                        @NonNull ViewPager viewPager, @NonNull CircleIndicator pageIndicator) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.indicatorLayout = indicatorLayout;
        this.bottomLayout = bottomLayout;
        this.viewPager = viewPager;
        this.pageIndicator = pageIndicator;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
