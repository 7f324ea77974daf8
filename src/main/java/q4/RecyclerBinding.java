/*
 * Binds the ap layout: a FrameLayout, a RecyclerView and a TextView under a ConstraintLayout root.
 * inflate creates the layout and passes its root to bind. bind finds each child by ID and casts
 * it, and throws NullPointerException with the resource name of the first missing ID.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;


public final class RecyclerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * recyclerView comes before emptyText here, unlike the field order; the three child types all
     * differ, so a swap fails to compile.
     */
    public RecyclerBinding(@NonNull ConstraintLayout rootView,
                           @NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerView,
                           @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                boolean attachToParent) {
        // Inflates unattached and then adds the root by hand, so bind always gets the inflated
        // root rather than parent.
        View root = inflater.inflate(R.layout.ap, parent, false);
        // attachToParent true needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The IDs ia, qd and uu fill frameLayout, recyclerView and emptyText, in that order.
            id = R.id.ia;
            FrameLayout frameLayout = (FrameLayout) Utils.findChildView(id, rootView);
            if (frameLayout == null) {
                break missingId;
            }
            id = R.id.qd;
            RecyclerView recyclerView = (RecyclerView) Utils.findChildView(id, rootView);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.uu;
            TextView emptyText = (TextView) Utils.findChildView(id, rootView);
            if (emptyText == null) {
                break missingId;
            }
            return new RecyclerBinding((ConstraintLayout) rootView, frameLayout, recyclerView, emptyText);
        }
        // getResourceName gives the package:type/entry form, so a missing list reports a name
        // ending in id/qd.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
