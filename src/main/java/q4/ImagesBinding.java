/*
 * Binds two ImageView children of a ConstraintLayout root. bind finds them by ID in the
 * constructor's order and throws NullPointerException naming the first absent ID; PixelPageBinding
 * binds it on its layoutTopBar child.
 */
package q4;

import b1.Utils;
import com.studio.pixel.colorart.R;
import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;


public final class ImagesBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView undoButton;

    public ImagesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
                         @NonNull ImageView undoButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.undoButton = undoButton;
    }

    @NonNull
    public static ImagesBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so the code after it can read the ID of the failed
        // lookup.
        int id;
        missingId:
        {
            id = R.id.backButton;
            ImageView backButton = (ImageView) Utils.findChildView(id, rootView);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.undoButton;
            ImageView undoButton = (ImageView) Utils.findChildView(id, rootView);
            if (undoButton == null) {
                break missingId;
            }
            // Both children are ImageViews, so only the argument order keeps backButton and
            // undoButton in their own fields.
            return new ImagesBinding((ConstraintLayout) rootView, backButton, undoButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
