package q4;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import layoutbinding.LayoutBinding;

/**
 * Holds a root ConstraintLayout with ten images, three texts, a list and two containers. getRoot
 * returns rootView.
 */
public final class ImageCardBinding implements LayoutBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageAvatar;

    @NonNull
    public final ImageView imageBackground;

    @NonNull
    public final ImageView imageBadge;

    @NonNull
    public final ImageView imageBanner;

    @NonNull
    public final ImageView imageCorner;

    @NonNull
    public final ImageView imageCover;

    @NonNull
    public final ImageView imageFrame;

    @NonNull
    public final ImageView imageIcon;
    @NonNull
    public final ImageView imageLogo;
    @NonNull
    public final ImageView imageThumb;

    @NonNull
    public final RelativeLayout actionLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Ten ImageView parameters share one type, so swapping any two still compiles. Pass them in
     * exactly this order: cover, frame, icon, corner, badge, banner, avatar, thumb, logo,
     * background. The three TextViews have the same risk, and their order is title, subtitle,
     * footer.
     */
    public ImageCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout,
                            @NonNull ImageView imageCover, @NonNull ImageView imageFrame, @NonNull ImageView imageIcon,
                            @NonNull ImageView imageCorner, @NonNull ImageView imageBadge, @NonNull ImageView imageBanner,
                            @NonNull ImageView imageAvatar, @NonNull ImageView imageThumb, @NonNull ImageView imageLogo,
                            @NonNull ImageView imageBackground, @NonNull RelativeLayout actionLayout,
                            @NonNull RecyclerView recyclerView, @NonNull TextView titleText, @NonNull TextView subtitleText,
                            @NonNull TextView footerText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.imageCover = imageCover;
        this.imageFrame = imageFrame;
        this.imageIcon = imageIcon;
        this.imageCorner = imageCorner;
        this.imageBadge = imageBadge;
        this.imageBanner = imageBanner;
        this.imageAvatar = imageAvatar;
        this.imageThumb = imageThumb;
        this.imageLogo = imageLogo;
        this.imageBackground = imageBackground;
        this.actionLayout = actionLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
