package q4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import layoutbinding.LayoutBinding;

/**
 * Holds a root ConstraintLayout with a tab bar, a pager, two FrameLayouts and an image. getRoot
 * returns rootView.
 */
public final class TabsBinding implements LayoutBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final FrameLayout headerLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    /**
     * headerLayout comes before backImage and contentLayout, unlike the field order. Both
     * FrameLayouts share a type, so swapping them still compiles.
     */
    public TabsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout headerLayout,
                       @NonNull ImageView backImage, @NonNull FrameLayout contentLayout, @NonNull TabLayout tabLayout,
                       @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.backImage = backImage;
        this.contentLayout = contentLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
