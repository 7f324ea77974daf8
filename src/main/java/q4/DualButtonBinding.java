/*
 * Binds two Button children of a RelativeLayout root and exposes that root through getRoot. bind
 * looks the children up by ID in a fixed order. It either returns a filled binding or stops at the
 * first missing child and throws NullPointerException naming it.
 */
package q4;

import b1.Utils;
import com.studio.pixel.colorart.R;
import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;


public final class DualButtonBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    public DualButtonBinding(@NonNull RelativeLayout rootView, @NonNull Button firstButton,
                             @NonNull Button secondButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @NonNull
    public static DualButtonBinding bind(@NonNull View rootView) {
        // Records the ID being searched; each step sets it before the lookup, so after a break it
        // names the view that was not found.
        int id;
        missingId:
        {
            id = R.id.e9;
            Button firstButton = (Button) Utils.findChildView(id, rootView);
            if (firstButton == null) {
                break missingId;
            }
            id = R.id.dx;
            Button secondButton = (Button) Utils.findChildView(id, rootView);
            if (secondButton == null) {
                break missingId;
            }
            // Both children were found; the root cast throws ClassCastException if the view passed
            // in is not a RelativeLayout.
            return new DualButtonBinding((RelativeLayout) rootView, firstButton, secondButton);
        }
        // getResourceName gives the package:type/entry form, which is appended to the message
        // below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
