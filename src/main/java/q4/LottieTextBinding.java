/*
 * Binds a LottieAnimationView and a TextView under a RelativeLayout root. bind looks each up by ID
 * in turn and throws NullPointerException with the resource name of the first missing one;
 * PixelPageBinding binds it on its layoutColorFinish child.
 */
package q4;

import b1.Utils;
import com.studio.pixel.colorart.R;
import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;


public final class LottieTextBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final TextView textView;

    public LottieTextBinding(@NonNull RelativeLayout rootView,
                             @NonNull LottieAnimationView animationView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.textView = textView;
    }

    @NonNull
    public static LottieTextBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // finishAnimation fills animationView and numberText fills textView; the field names
            // do not match the IDs.
            id = R.id.finishAnimation;
            LottieAnimationView animationView = (LottieAnimationView) Utils.findChildView(id, rootView);
            if (animationView == null) {
                break missingId;
            }
            id = R.id.numberText;
            TextView textView = (TextView) Utils.findChildView(id, rootView);
            if (textView == null) {
                break missingId;
            }
            // The root has to be a RelativeLayout here, unlike the ConstraintLayout roots of
            // several sibling bindings, or the cast throws ClassCastException.
            return new LottieTextBinding((RelativeLayout) rootView, animationView, textView);
        }
        // getResourceName gives the package:type/entry form, so a missing text view reports a name
        // ending in id/numberText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
