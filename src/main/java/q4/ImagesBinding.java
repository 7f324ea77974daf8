package q4;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import layoutbinding.LayoutBinding;

/**
 * Holds a root ConstraintLayout and two ImageViews. getRoot returns that root.
 */
public final class ImagesBinding implements LayoutBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    /**
     * The two ImageViews share a type, so swapping them still compiles.
     */
    public ImagesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstImage,
                         @NonNull ImageView secondImage) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
