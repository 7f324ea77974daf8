/*
 * Binds five children of a RelativeLayout root: two ImageViews, a ProgressBar, a nested
 * RelativeLayout and a TextView. bind fetches them by ID in constructor order and casts each. It
 * throws NullPointerException with the resource name of the first missing ID. PixelPageBinding
 * binds it on its layoutPropsTip child.
 */
package q4;

import b1.Utils;
import com.studio.pixel.colorart.R;
import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


public final class OverlayBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView propsIcon;

    @NonNull
    public final ImageView lightImage;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout overlayLayout;

    @NonNull
    public final TextView propsCountText;

    /**
     * propsIcon and lightImage are both ImageViews, and rootView and overlayLayout are both
     * RelativeLayouts, so either pair can be swapped without a compile error.
     */
    public OverlayBinding(@NonNull RelativeLayout rootView, @NonNull ImageView propsIcon,
                          @NonNull ImageView lightImage, @NonNull ProgressBar progressBar,
                          @NonNull RelativeLayout overlayLayout, @NonNull TextView propsCountText) {
        this.rootView = rootView;
        this.propsIcon = propsIcon;
        this.lightImage = lightImage;
        this.progressBar = progressBar;
        this.overlayLayout = overlayLayout;
        this.propsCountText = propsCountText;
    }

    @NonNull
    public static OverlayBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so the failure path can report which view was missing.
        int id;
        missingId:
        {
            id = R.id.propsIcon;
            ImageView propsIcon = (ImageView) Utils.findChildView(id, rootView);
            if (propsIcon == null) {
                break missingId;
            }
            id = R.id.lightImage;
            ImageView lightImage = (ImageView) Utils.findChildView(id, rootView);
            if (lightImage == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) Utils.findChildView(id, rootView);
            if (progressBar == null) {
                break missingId;
            }
            // The ID ph fills overlayLayout; field names and IDs differ here, so go by this line
            // when renaming.
            id = R.id.ph;
            RelativeLayout overlayLayout = (RelativeLayout) Utils.findChildView(id, rootView);
            if (overlayLayout == null) {
                break missingId;
            }
            id = R.id.propsCountText;
            TextView propsCountText = (TextView) Utils.findChildView(id, rootView);
            if (propsCountText == null) {
                break missingId;
            }
            // Needs all five lookups to have succeeded; the root cast throws ClassCastException
            // for a root that is not a RelativeLayout.
            return new OverlayBinding((RelativeLayout) rootView, propsIcon, lightImage, progressBar, overlayLayout, propsCountText);
        }
        // getResourceName gives the package:type/entry form, so a missing overlay layout reports a
        // name ending in id/ph.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
