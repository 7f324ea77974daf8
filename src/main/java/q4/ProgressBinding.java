/*
 * Binds the activity_splash layout, a ConstraintLayout root with one ProgressBar. inflate creates
 * the layout and passes its root to bind, which throws NullPointerException naming the ID if the
 * bar is absent.
 */
package q4;

import b1.Utils;
import com.studio.pixel.colorart.R;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;


public final class ProgressBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    public ProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent leaves the root's layout_ attributes with no parent LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                boolean attachToParent) {
        // Inflates unattached and adds the root by hand, so bind always sees the inflated root;
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The ID progressView fills the field progressBar.
            id = R.id.progressView;
            ProgressBar progressBar = (ProgressBar) Utils.findChildView(id, rootView);
            if (progressBar == null) {
                break missingId;
            }
            return new ProgressBinding((ConstraintLayout) rootView, progressBar);
        }
        // getResourceName gives the package:type/entry form, so the message ends in
        // id/progressView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
