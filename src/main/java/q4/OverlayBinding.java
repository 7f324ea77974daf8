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


/**
 * Holds two RelativeLayouts. getRoot returns rootView, and overlayLayout is a separate field.
 */
public final class OverlayBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout overlayLayout;

    @NonNull
    public final TextView messageText;

    /**
     * rootView and overlayLayout share a type, as do the two images. Passing either pair swapped
     * still compiles.
     */
    public OverlayBinding(@NonNull RelativeLayout rootView, @NonNull ImageView firstImage,
                          @NonNull ImageView secondImage, @NonNull ProgressBar progressBar,
                          @NonNull RelativeLayout overlayLayout, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.progressBar = progressBar;
        this.overlayLayout = overlayLayout;
        this.messageText = messageText;
    }

    @NonNull
    public static OverlayBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.propsIcon;
            ImageView firstImage = (ImageView) Utils.findChildView(id, rootView);
            if (firstImage == null) {
                break missingId;
            }
            id = R.id.lightImage;
            ImageView secondImage = (ImageView) Utils.findChildView(id, rootView);
            if (secondImage == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) Utils.findChildView(id, rootView);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.ph;
            RelativeLayout overlayLayout = (RelativeLayout) Utils.findChildView(id, rootView);
            if (overlayLayout == null) {
                break missingId;
            }
            id = R.id.propsCountText;
            TextView messageText = (TextView) Utils.findChildView(id, rootView);
            if (messageText == null) {
                break missingId;
            }
            return new OverlayBinding((RelativeLayout) rootView, firstImage, secondImage, progressBar, overlayLayout, messageText);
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
