package q4;

import b1.Utils;
import com.studio.pixel.colorart.R;
import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;


/**
 * Holds a root ConstraintLayout with ten images, three texts, a list and two containers. getRoot
 * returns rootView.
 */
public final class ImageCardBinding implements ViewBinding {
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

    @NonNull
    public static ImageCardBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.expandButton;
            ConstraintLayout contentLayout = (ConstraintLayout) Utils.findChildView(id, rootView);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.bombButton;
            ImageView imageCover = (ImageView) Utils.findChildView(id, rootView);
            if (imageCover == null) {
                break missingId;
            }
            id = R.id.bucketButton;
            ImageView imageFrame = (ImageView) Utils.findChildView(id, rootView);
            if (imageFrame == null) {
                break missingId;
            }
            id = R.id.wandButton;
            ImageView imageIcon = (ImageView) Utils.findChildView(id, rootView);
            if (imageIcon == null) {
                break missingId;
            }
            id = R.id.bombLight;
            ImageView imageCorner = (ImageView) Utils.findChildView(id, rootView);
            if (imageCorner == null) {
                break missingId;
            }
            id = R.id.bucketLight;
            ImageView imageBadge = (ImageView) Utils.findChildView(id, rootView);
            if (imageBadge == null) {
                break missingId;
            }
            id = R.id.wandLight;
            ImageView imageBanner = (ImageView) Utils.findChildView(id, rootView);
            if (imageBanner == null) {
                break missingId;
            }
            id = R.id.pickerButton;
            ImageView imageAvatar = (ImageView) Utils.findChildView(id, rootView);
            if (imageAvatar == null) {
                break missingId;
            }
            id = R.id.fastColorImage;
            ImageView imageThumb = (ImageView) Utils.findChildView(id, rootView);
            if (imageThumb == null) {
                break missingId;
            }
            id = R.id.arrowImage;
            ImageView imageLogo = (ImageView) Utils.findChildView(id, rootView);
            if (imageLogo == null) {
                break missingId;
            }
            id = R.id.hintImage;
            ImageView imageBackground = (ImageView) Utils.findChildView(id, rootView);
            if (imageBackground == null) {
                break missingId;
            }
            id = R.id.fastColorLayout;
            RelativeLayout actionLayout = (RelativeLayout) Utils.findChildView(id, rootView);
            if (actionLayout == null) {
                break missingId;
            }
            id = R.id.colorList;
            RecyclerView recyclerView = (RecyclerView) Utils.findChildView(id, rootView);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.bombCount;
            TextView titleText = (TextView) Utils.findChildView(id, rootView);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.bucketCount;
            TextView subtitleText = (TextView) Utils.findChildView(id, rootView);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.wandCount;
            TextView footerText = (TextView) Utils.findChildView(id, rootView);
            if (footerText == null) {
                break missingId;
            }
            return new ImageCardBinding((ConstraintLayout) rootView, contentLayout, imageCover, imageFrame, imageIcon, imageCorner, imageBadge, imageBanner, imageAvatar, imageThumb, imageLogo, imageBackground, actionLayout, recyclerView, titleText, subtitleText, footerText);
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
