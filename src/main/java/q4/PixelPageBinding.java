package q4;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.adjust.views.PixelTotalProgressView;
import com.airbnb.lottie.LottieAnimationView;

import layoutbinding.LayoutBinding;

/**
 * Combines its own views with the bindings of other layouts. getRoot returns only this layout's
 * root, not any root of a nested binding.
 */
public final class PixelPageBinding implements LayoutBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageCardBinding imageCardBinding;

    @NonNull
    public final ImagesBinding imagesBinding;

    @NonNull
    public final LottieImageBinding lottieImageBinding;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final DualButtonBinding buttonsBinding;

    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final PreviewBinding previewBinding;

    @NonNull
    public final PixelTotalProgressView progressView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final LottieTextBinding textBinding;

    @NonNull
    public final LottieAnimationView lottieOverlay;

    @NonNull
    public final OverlayBinding overlayBinding;

    @NonNull
    public final ImageView topImage;

    @NonNull
    public final ImageView bottomImage;

    /**
     * lottieView and lottieOverlay share a type, and so do topImage and bottomImage. Only argument
     * order decides which field each one ends up in. This order differs from the field order, so
     * follow the signature.
     */
    public PixelPageBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView lottieView,
                            @NonNull RelativeLayout contentLayout, @NonNull DualButtonBinding buttonsBinding,
                            @NonNull LottieTextBinding textBinding, @NonNull OverlayBinding overlayBinding,
                            @NonNull LottieImageBinding lottieImageBinding, @NonNull ImageView topImage,
                            @NonNull ImageView bottomImage, @NonNull ImageCardBinding imageCardBinding,
                            @NonNull PreviewBinding previewBinding, @NonNull ImagesBinding imagesBinding,
                            @NonNull LottieAnimationView lottieOverlay, @NonNull PixelTotalProgressView progressView,
                            @NonNull TextView textView) {
        this.rootView = rootView;
        this.lottieView = lottieView;
        this.contentLayout = contentLayout;
        this.buttonsBinding = buttonsBinding;
        this.textBinding = textBinding;
        this.overlayBinding = overlayBinding;
        this.lottieImageBinding = lottieImageBinding;
        this.topImage = topImage;
        this.bottomImage = bottomImage;
        this.imageCardBinding = imageCardBinding;
        this.previewBinding = previewBinding;
        this.imagesBinding = imagesBinding;
        this.lottieOverlay = lottieOverlay;
        this.progressView = progressView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
