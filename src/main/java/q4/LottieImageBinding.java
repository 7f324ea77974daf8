/*
 * Binds an ImageView and a LottieAnimationView under a ConstraintLayout root, looking each up by
 * ID. The first missing one ends bind with a NullPointerException naming its ID. PixelPageBinding
 * binds it on its layoutGift child.
 */
package q4;

import b1.Utils;
import com.studio.pixel.colorart.R;
import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;


public final class LottieImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LottieAnimationView lottieView;

    public LottieImageBinding(@NonNull ConstraintLayout rootView,
                              @NonNull ImageView imageView, @NonNull LottieAnimationView lottieView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.lottieView = lottieView;
    }

    @NonNull
    public static LottieImageBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The IDs differ from the field names: giftImage fills imageView and giftAnimation
            // fills lottieView.
            id = R.id.giftImage;
            ImageView imageView = (ImageView) Utils.findChildView(id, rootView);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.giftAnimation;
            LottieAnimationView lottieView = (LottieAnimationView) Utils.findChildView(id, rootView);
            if (lottieView == null) {
                break missingId;
            }
            // Reached only after both lookups succeeded; the root cast throws ClassCastException
            // if the view is not a ConstraintLayout.
            return new LottieImageBinding((ConstraintLayout) rootView, imageView, lottieView);
        }
        // getResourceName gives the package:type/entry form, so a missing animation reports a name
        // ending in id/giftAnimation.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
