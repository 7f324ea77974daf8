package q4;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import layoutbinding.LayoutBinding;

import net.lorsalin.allamazing.view.ColorVideoView;

/**
 * Holds a root ConstraintLayout with four buttons, five images, two RelativeLayouts, a list, an
 * animation view and a video view.
 */
public final class GridBinding implements LayoutBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ImageView borderImage;

    @NonNull
    public final Button applyButton;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final ImageView headerImage;

    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final Button resetButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final ColorVideoView videoView;

    /**
     * The four Buttons, the five ImageViews and the two RelativeLayouts each share a type.
     * Argument order alone decides which field each view lands in, and this order differs from the
     * field order. getRoot returns rootView.
     */
    public GridBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView headerImage,
                       @NonNull Button applyButton, @NonNull Button resetButton, @NonNull ImageView closeImage,
                       @NonNull RelativeLayout topLayout, @NonNull RelativeLayout footerLayout,
                       @NonNull Button cancelButton, @NonNull Button confirmButton, @NonNull ImageView coverImage,
                       @NonNull LottieAnimationView lottieView, @NonNull ColorVideoView videoView,
                       @NonNull ImageView backgroundImage, @NonNull ImageView borderImage,
                       @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.headerImage = headerImage;
        this.applyButton = applyButton;
        this.resetButton = resetButton;
        this.closeImage = closeImage;
        this.topLayout = topLayout;
        this.footerLayout = footerLayout;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.coverImage = coverImage;
        this.lottieView = lottieView;
        this.videoView = videoView;
        this.backgroundImage = backgroundImage;
        this.borderImage = borderImage;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
