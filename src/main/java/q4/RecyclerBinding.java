package q4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import layoutbinding.LayoutBinding;

/**
 * Holds a root ConstraintLayout, a FrameLayout, a RecyclerView and a TextView.
 */
public final class RecyclerBinding implements LayoutBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * recyclerView comes before emptyText here, the reverse of the field order. getRoot returns
     * rootView unchanged.
     */
    public RecyclerBinding(@NonNull ConstraintLayout rootView,
                           @NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerView,
                           @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
