package q4;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import layoutbinding.LayoutBinding;

/**
 * Holds a root ConstraintLayout, an ImageView and an animation view. getRoot returns rootView.
 */
public final class LottieImageBinding implements LayoutBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LottieAnimationView lottieView;

    /**
     * The image comes before the animation view, in the same order as the fields.
     */
    public LottieImageBinding(@NonNull ConstraintLayout rootView,
                              @NonNull ImageView imageView, @NonNull LottieAnimationView lottieView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.lottieView = lottieView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
