package q4;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import layoutbinding.LayoutBinding;

/**
 * Holds two RelativeLayouts. getRoot returns rootView, and overlayLayout is a separate field.
 */
public final class OverlayBinding implements LayoutBinding {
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

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
