/*
 * Binds the fg_home layout: two FrameLayouts, an ImageView, a TabLayout and a ViewPager under a
 * ConstraintLayout root. inflate creates the layout and passes its root to bind. bind looks each
 * child up by ID in constructor order and casts it. It stops at the first missing child with a
 * NullPointerException naming that ID.
 */
package q4;

import b1.Utils;
import com.studio.pixel.colorart.R;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;


public final class TabsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView adIcon;

    @NonNull
    public final FrameLayout homeHeader;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    /**
     * adContainer comes before adIcon and homeHeader, unlike the field order. Both
     * FrameLayouts share a type, so swapping them still compiles.
     */
    public TabsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer,
                       @NonNull ImageView adIcon, @NonNull FrameLayout homeHeader, @NonNull TabLayout tabLayout,
                       @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.adIcon = adIcon;
        this.homeHeader = homeHeader;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static TabsBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent leaves the root's layout_ attributes with no parent to produce
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                boolean attachToParent) {
        // Inflates unattached and adds the root by hand, so bind and getRoot always see the
        // inflated layout, never parent.
        View root = inflater.inflate(R.layout.fg_home, parent, false);
        // With attachToParent true, a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabsBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so after a break it holds the ID of the view that was not
        // found.
        int id;
        missingId:
        {
            // Each field is filled from the ID of the same name; a view of another class under any
            // of these IDs throws ClassCastException at its cast.
            id = R.id.adContainer;
            FrameLayout adContainer = (FrameLayout) Utils.findChildView(id, rootView);
            if (adContainer == null) {
                break missingId;
            }
            id = R.id.adIcon;
            ImageView adIcon = (ImageView) Utils.findChildView(id, rootView);
            if (adIcon == null) {
                break missingId;
            }
            id = R.id.homeHeader;
            FrameLayout homeHeader = (FrameLayout) Utils.findChildView(id, rootView);
            if (homeHeader == null) {
                break missingId;
            }
            id = R.id.tabLayout;
            TabLayout tabLayout = (TabLayout) Utils.findChildView(id, rootView);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.viewPager;
            ViewPager viewPager = (ViewPager) Utils.findChildView(id, rootView);
            if (viewPager == null) {
                break missingId;
            }
            // Reached only once all five lookups succeeded; the root cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new TabsBinding((ConstraintLayout) rootView, adContainer, adIcon, homeHeader, tabLayout, viewPager);
        }
        // getResourceName gives the package:type/entry form, so a missing pager reports a name
        // ending in id/viewPager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
