/*
 * Binds the activity_pixel_coloring layout. bind walks fourteen required IDs in constructor order,
 * and plain children are cast to their field types. Seven included containers are first found as
 * plain Views and then passed to the matching child binding's bind, which checks that container's
 * own children. A missing ID at this level throws NullPointerException naming it, while a child
 * binding's failure throws from inside that bind. inflate creates the layout and passes its root
 * to bind.
 */
package q4;

import b1.Utils;
import com.studio.pixel.colorart.R;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.adjust.views.PixelTotalProgressView;
import com.airbnb.lottie.LottieAnimationView;


public final class PixelPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Child bindings are complete objects, so their views are reached through them, for example
     * imageCardBinding.colorList.
     */
    @NonNull
    public final ImageCardBinding imageCardBinding;

    @NonNull
    public final ImagesBinding imagesBinding;

    @NonNull
    public final LottieImageBinding lottieImageBinding;

    @NonNull
    public final RelativeLayout tipsLayout;

    @NonNull
    public final DualButtonBinding buttonsBinding;

    @NonNull
    public final LottieAnimationView bonusAnimation;

    @NonNull
    public final PreviewBinding previewBinding;

    @NonNull
    public final PixelTotalProgressView totalProgress;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LottieTextBinding textBinding;

    @NonNull
    public final LottieAnimationView celebrateAnimation;

    @NonNull
    public final OverlayBinding overlayBinding;

    @NonNull
    public final ImageView leftButton;

    @NonNull
    public final ImageView rightButton;

    /**
     * bonusAnimation and celebrateAnimation share a type, and so do leftButton and rightButton. Only argument
     * order decides which field each one ends up in. This order differs from the field order, so
     * follow the signature.
     */
    public PixelPageBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView bonusAnimation,
                            @NonNull RelativeLayout tipsLayout, @NonNull DualButtonBinding buttonsBinding,
                            @NonNull LottieTextBinding textBinding, @NonNull OverlayBinding overlayBinding,
                            @NonNull LottieImageBinding lottieImageBinding, @NonNull ImageView leftButton,
                            @NonNull ImageView rightButton, @NonNull ImageCardBinding imageCardBinding,
                            @NonNull PreviewBinding previewBinding, @NonNull ImagesBinding imagesBinding,
                            @NonNull LottieAnimationView celebrateAnimation, @NonNull PixelTotalProgressView totalProgress,
                            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.bonusAnimation = bonusAnimation;
        this.tipsLayout = tipsLayout;
        this.buttonsBinding = buttonsBinding;
        this.textBinding = textBinding;
        this.overlayBinding = overlayBinding;
        this.lottieImageBinding = lottieImageBinding;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.imageCardBinding = imageCardBinding;
        this.previewBinding = previewBinding;
        this.imagesBinding = imagesBinding;
        this.celebrateAnimation = celebrateAnimation;
        this.totalProgress = totalProgress;
        this.titleText = titleText;
    }

    @NonNull
    public static PixelPageBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent leaves the root's layout_ attributes with no parent LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PixelPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                boolean attachToParent) {
        // Inflates without attaching and adds the root by hand, so bind and getRoot always work on
        // the inflated layout.
        View root = inflater.inflate(R.layout.activity_pixel_coloring, parent, false);
        // A null parent with attachToParent true throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PixelPageBinding bind(@NonNull View rootView) {
        // Set before each lookup; after a break it names only a view missing at this level.
        int id;
        missingId:
        {
            id = R.id.bonusAnimation;
            LottieAnimationView bonusAnimation = (LottieAnimationView) Utils.findChildView(id, rootView);
            if (bonusAnimation == null) {
                break missingId;
            }
            id = R.id.tipsLayout;
            RelativeLayout tipsLayout = (RelativeLayout) Utils.findChildView(id, rootView);
            if (tipsLayout == null) {
                break missingId;
            }
            // Included containers are looked up as plain Views with no cast here; the child bind
            // then casts the container to its own root type, which is RelativeLayout for
            // DualButtonBinding.
            id = R.id.layoutAdDialog;
            View buttonsBindingView = Utils.findChildView(id, rootView);
            if (buttonsBindingView == null) {
                break missingId;
            }
            // Failures inside a child bind are not caught: a missing inner button throws there
            // with its own ID, and the lookups below never run.
            DualButtonBinding buttonsBinding = DualButtonBinding.bind(buttonsBindingView);
            id = R.id.layoutColorFinish;
            View textBindingView = Utils.findChildView(id, rootView);
            if (textBindingView == null) {
                break missingId;
            }
            LottieTextBinding textBinding = LottieTextBinding.bind(textBindingView);
            id = R.id.layoutPropsTip;
            View overlayBindingView = Utils.findChildView(id, rootView);
            if (overlayBindingView == null) {
                break missingId;
            }
            OverlayBinding overlayBinding = OverlayBinding.bind(overlayBindingView);
            id = R.id.layoutGift;
            View lottieImageBindingView = Utils.findChildView(id, rootView);
            if (lottieImageBindingView == null) {
                break missingId;
            }
            LottieImageBinding lottieImageBinding = LottieImageBinding.bind(lottieImageBindingView);
            // The two ImageViews are fetched left, then right, which is the order their parameters
            // take in the constructor.
            id = R.id.leftButton;
            ImageView leftButton = (ImageView) Utils.findChildView(id, rootView);
            if (leftButton == null) {
                break missingId;
            }
            id = R.id.rightButton;
            ImageView rightButton = (ImageView) Utils.findChildView(id, rootView);
            if (rightButton == null) {
                break missingId;
            }
            // layoutColors is handed to ImageCardBinding, whose bind checks sixteen children of
            // its own before this method goes on.
            id = R.id.layoutColors;
            View imageCardBindingView = Utils.findChildView(id, rootView);
            if (imageCardBindingView == null) {
                break missingId;
            }
            ImageCardBinding imageCardBinding = ImageCardBinding.bind(imageCardBindingView);
            // layoutEdit is bound by PreviewBinding, and layoutTopBar below by ImagesBinding; each
            // child bind returns a full binding or throws.
            id = R.id.layoutEdit;
            View previewBindingView = Utils.findChildView(id, rootView);
            if (previewBindingView == null) {
                break missingId;
            }
            PreviewBinding previewBinding = PreviewBinding.bind(previewBindingView);
            id = R.id.layoutTopBar;
            View imagesBindingView = Utils.findChildView(id, rootView);
            if (imagesBindingView == null) {
                break missingId;
            }
            ImagesBinding imagesBinding = ImagesBinding.bind(imagesBindingView);
            id = R.id.celebrateAnimation;
            LottieAnimationView celebrateAnimation = (LottieAnimationView) Utils.findChildView(id, rootView);
            if (celebrateAnimation == null) {
                break missingId;
            }
            id = R.id.totalProgress;
            PixelTotalProgressView totalProgress = (PixelTotalProgressView) Utils.findChildView(id, rootView);
            if (totalProgress == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = (TextView) Utils.findChildView(id, rootView);
            if (titleText == null) {
                break missingId;
            }
            // All fourteen lookups and seven child binds have succeeded; the root cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new PixelPageBinding((ConstraintLayout) rootView, bonusAnimation, tipsLayout, buttonsBinding, textBinding, overlayBinding, lottieImageBinding, leftButton, rightButton, imageCardBinding, previewBinding, imagesBinding, celebrateAnimation, totalProgress, titleText);
        }
        // getResourceName gives the package:type/entry form, so a missing title reports a name
        // ending in id/titleText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
