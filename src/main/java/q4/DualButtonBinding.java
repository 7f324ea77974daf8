package q4;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import layoutbinding.LayoutBinding;

/**
 * Holds a root RelativeLayout and two buttons. getRoot returns that same layout.
 */
public final class DualButtonBinding implements LayoutBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    /**
     * The two buttons share a type, so swapping them still compiles.
     */
    public DualButtonBinding(@NonNull RelativeLayout rootView, @NonNull Button firstButton,
                             @NonNull Button secondButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
