/*
 * Binds the activity_guide layout: a Button, two ConstraintLayouts, a ViewPager and a
 * CircleIndicator under a ConstraintLayout root. inflate creates the layout and passes its root to
 * bind. bind looks each child up by ID and casts it, and at the first missing child throws
 * NullPointerException naming the ID. The constructor stores the results unchanged.
 */
package q4;

import b1.Utils;
import com.studio.pixel.colorart.R;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;


import me.relex.circleindicator.CircleIndicator;

public final class PagerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final CircleIndicator pageIndicator;

    @NonNull
    public final ConstraintLayout loadingLayout;

    @NonNull
    public final ViewPager viewPager;

    /**
     * loadingLayout and containerLayout are both ConstraintLayouts. Passing them swapped still
     * compiles but stores each in the other's field. Note that loadingLayout comes first here
     * but after containerLayout in the field list.
     */
    public PagerBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
                        @NonNull ConstraintLayout loadingLayout, @NonNull ConstraintLayout containerLayout,
                        @NonNull ViewPager viewPager, @NonNull CircleIndicator pageIndicator) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.loadingLayout = loadingLayout;
        this.containerLayout = containerLayout;
        this.viewPager = viewPager;
        this.pageIndicator = pageIndicator;
    }

    @NonNull
    public static PagerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no LayoutParams from the XML's layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                boolean attachToParent) {
        // Inflates without attaching and adds the view by hand below, so bind always receives the
        // inflated root and not parent.
        View root = inflater.inflate(R.layout.activity_guide, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagerBinding bind(@NonNull View rootView) {
        // Holds the current lookup's ID so the code after the labelled block can name the missing
        // view.
        int id;
        missingId:
        {
            // The ID start fills actionButton, loading fills loadingLayout and container fills
            // containerLayout; the IDs, not the field names, decide which view lands where.
            id = R.id.start;
            Button actionButton = (Button) Utils.findChildView(id, rootView);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.loading;
            ConstraintLayout loadingLayout = (ConstraintLayout) Utils.findChildView(id, rootView);
            if (loadingLayout == null) {
                break missingId;
            }
            id = R.id.container;
            ConstraintLayout containerLayout = (ConstraintLayout) Utils.findChildView(id, rootView);
            if (containerLayout == null) {
                break missingId;
            }
            id = R.id.pager;
            ViewPager viewPager = (ViewPager) Utils.findChildView(id, rootView);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.indicator;
            CircleIndicator pageIndicator = (CircleIndicator) Utils.findChildView(id, rootView);
            if (pageIndicator == null) {
                break missingId;
            }
            // Reached only when all five lookups succeeded; the root cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new PagerBinding((ConstraintLayout) rootView, actionButton, loadingLayout, containerLayout, viewPager, pageIndicator);
        }
        // getResourceName gives the package:type/entry form, so a missing pager reports a name
        // ending in id/pager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
