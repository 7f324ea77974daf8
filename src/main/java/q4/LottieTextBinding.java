package q4;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import layoutbinding.LayoutBinding;

/**
 * Holds a root RelativeLayout, an animation view and a text view. getRoot returns the root given
 * here.
 */
public final class LottieTextBinding implements LayoutBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final TextView textView;

    /**
     * The arguments follow the same order as the fields. Each is stored as given and never
     * reassigned.
     */
    public LottieTextBinding(@NonNull RelativeLayout rootView,
                             @NonNull LottieAnimationView animationView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
