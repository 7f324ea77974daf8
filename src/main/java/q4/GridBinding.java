/*
 * Binds the fourteen required children of the activity_share layout to typed fields under a
 * ConstraintLayout root. inflate creates the layout and hands its root to bind. bind looks each
 * child up by ID in a fixed order and casts it to its field type. At the first missing child it
 * throws NullPointerException naming that ID, so a binding returned by bind has every field set.
 */
package q4;

import b1.Utils;
import com.studio.pixel.colorart.R;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;


import net.lorsalin.allamazing.view.ColorVideoView;

public final class GridBinding implements ViewBinding {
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
     * Parameters follow the lookup order in bind, not the field order. Five ImageViews (header,
     * close, cover, background, border) and four Buttons (apply, reset, cancel, confirm) share
     * types, so swapping two of a kind still compiles and puts views in each other's fields.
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

    @NonNull
    public static GridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                boolean attachToParent) {
        // attachToRoot is always false here and the root is added by hand below, so bind receives
        // the inflated view rather than parent; a non-null parent still shapes the root's
        // LayoutParams.
        View root = inflater.inflate(R.layout.activity_share, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridBinding bind(@NonNull View rootView) {
        // Holds the ID being searched, so the code after the block can name whichever view was
        // missing.
        int id;
        missingId:
        {
            // Every step follows the same pattern: set id, look the view up and cast it, break on
            // null. A view that exists under the ID but has another class throws
            // ClassCastException at the cast and never reaches the message below.
            id = R.id.e5;
            ImageView headerImage = (ImageView) Utils.findChildView(id, rootView);
            if (headerImage == null) {
                break missingId;
            }
            id = R.id.ej;
            Button applyButton = (Button) Utils.findChildView(id, rootView);
            if (applyButton == null) {
                break missingId;
            }
            id = R.id.dv;
            Button resetButton = (Button) Utils.findChildView(id, rootView);
            if (resetButton == null) {
                break missingId;
            }
            id = R.id.du;
            ImageView closeImage = (ImageView) Utils.findChildView(id, rootView);
            if (closeImage == null) {
                break missingId;
            }
            id = R.id.ed;
            RelativeLayout topLayout = (RelativeLayout) Utils.findChildView(id, rootView);
            if (topLayout == null) {
                break missingId;
            }
            id = R.id.ef;
            RelativeLayout footerLayout = (RelativeLayout) Utils.findChildView(id, rootView);
            if (footerLayout == null) {
                break missingId;
            }
            // The IDs btnDisliked and btnLiked fill cancelButton and confirmButton; field names
            // and IDs differ throughout, so match them by this code and not by name.
            id = R.id.btnDisliked;
            Button cancelButton = (Button) Utils.findChildView(id, rootView);
            if (cancelButton == null) {
                break missingId;
            }
            id = R.id.btnLiked;
            Button confirmButton = (Button) Utils.findChildView(id, rootView);
            if (confirmButton == null) {
                break missingId;
            }
            id = R.id.fw;
            ImageView coverImage = (ImageView) Utils.findChildView(id, rootView);
            if (coverImage == null) {
                break missingId;
            }
            id = R.id.lavLoading;
            LottieAnimationView lottieView = (LottieAnimationView) Utils.findChildView(id, rootView);
            if (lottieView == null) {
                break missingId;
            }
            id = R.id.colorVideo;
            ColorVideoView videoView = (ColorVideoView) Utils.findChildView(id, rootView);
            if (videoView == null) {
                break missingId;
            }
            id = R.id.ivPic;
            ImageView backgroundImage = (ImageView) Utils.findChildView(id, rootView);
            if (backgroundImage == null) {
                break missingId;
            }
            id = R.id.shareBadge;
            ImageView borderImage = (ImageView) Utils.findChildView(id, rootView);
            if (borderImage == null) {
                break missingId;
            }
            id = R.id.rvRecommend;
            RecyclerView recyclerView = (RecyclerView) Utils.findChildView(id, rootView);
            if (recyclerView == null) {
                break missingId;
            }
            // Reached only when all fourteen lookups succeeded; the root itself must be a
            // ConstraintLayout, or this cast throws ClassCastException.
            return new GridBinding((ConstraintLayout) rootView, headerImage, applyButton, resetButton, closeImage, topLayout, footerLayout, cancelButton, confirmButton, coverImage, lottieView, videoView, backgroundImage, borderImage, recyclerView);
        }
        // getResourceName throws Resources.NotFoundException instead if id has no resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see any missing view as this NullPointerException, and nothing here catches it;
        // when headerImage is missing, for example, the resource name ends in id/e5.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
