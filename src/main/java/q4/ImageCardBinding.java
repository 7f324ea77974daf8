/*
 * Binds the sixteen required children of a ConstraintLayout root: one ConstraintLayout, ten
 * ImageViews, a RelativeLayout, a RecyclerView and three TextViews. bind searches for them by ID
 * in the order the constructor takes them and casts each to its field type. At the first missing
 * ID it throws NullPointerException with that ID's resource name. Nothing here inflates the
 * layout; PixelPageBinding calls bind on its layoutColors child.
 */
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


public final class ImageCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView pickerButton;

    @NonNull
    public final ImageView hintImage;

    @NonNull
    public final ImageView bucketLight;

    @NonNull
    public final ImageView wandLight;

    @NonNull
    public final ImageView bombLight;

    @NonNull
    public final ImageView bombButton;

    @NonNull
    public final ImageView bucketButton;

    @NonNull
    public final ImageView wandButton;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final ImageView fastColorImage;

    @NonNull
    public final RelativeLayout fastColorLayout;

    /**
     * Typed as ConstraintLayout; bind casts the view with ID expandButton to that type, so the
     * layout has to declare it as one.
     */
    @NonNull
    public final ConstraintLayout expandButton;

    @NonNull
    public final RecyclerView colorList;

    @NonNull
    public final TextView wandCount;

    @NonNull
    public final TextView bucketCount;

    @NonNull
    public final TextView bombCount;

    /**
     * Ten ImageView parameters share one type, so swapping any two still compiles. Pass them in
     * exactly this order: bomb, bucket and wand buttons, their three lights, picker, fast colour,
     * arrow, hint. The three TextViews have the same risk, and their order is bomb, bucket,
     * wand.
     */
    public ImageCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout expandButton,
                            @NonNull ImageView bombButton, @NonNull ImageView bucketButton, @NonNull ImageView wandButton,
                            @NonNull ImageView bombLight, @NonNull ImageView bucketLight, @NonNull ImageView wandLight,
                            @NonNull ImageView pickerButton, @NonNull ImageView fastColorImage, @NonNull ImageView arrowImage,
                            @NonNull ImageView hintImage, @NonNull RelativeLayout fastColorLayout,
                            @NonNull RecyclerView colorList, @NonNull TextView bombCount, @NonNull TextView bucketCount,
                            @NonNull TextView wandCount) {
        this.rootView = rootView;
        this.expandButton = expandButton;
        this.bombButton = bombButton;
        this.bucketButton = bucketButton;
        this.wandButton = wandButton;
        this.bombLight = bombLight;
        this.bucketLight = bucketLight;
        this.wandLight = wandLight;
        this.pickerButton = pickerButton;
        this.fastColorImage = fastColorImage;
        this.arrowImage = arrowImage;
        this.hintImage = hintImage;
        this.fastColorLayout = fastColorLayout;
        this.colorList = colorList;
        this.bombCount = bombCount;
        this.bucketCount = bucketCount;
        this.wandCount = wandCount;
    }

    @NonNull
    public static ImageCardBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the ID whose view was not found.
        int id;
        missingId:
        {
            // Each step sets id, looks the child up, casts it and breaks on null; a view found
            // under the ID but of a different class throws ClassCastException at the cast instead
            // of the missing-view error.
            id = R.id.expandButton;
            ConstraintLayout expandButton = (ConstraintLayout) Utils.findChildView(id, rootView);
            if (expandButton == null) {
                break missingId;
            }
            // The three buttons and then their three lights are fetched in the order bomb, bucket,
            // wand, which is the order the constructor expects.
            id = R.id.bombButton;
            ImageView bombButton = (ImageView) Utils.findChildView(id, rootView);
            if (bombButton == null) {
                break missingId;
            }
            id = R.id.bucketButton;
            ImageView bucketButton = (ImageView) Utils.findChildView(id, rootView);
            if (bucketButton == null) {
                break missingId;
            }
            id = R.id.wandButton;
            ImageView wandButton = (ImageView) Utils.findChildView(id, rootView);
            if (wandButton == null) {
                break missingId;
            }
            id = R.id.bombLight;
            ImageView bombLight = (ImageView) Utils.findChildView(id, rootView);
            if (bombLight == null) {
                break missingId;
            }
            id = R.id.bucketLight;
            ImageView bucketLight = (ImageView) Utils.findChildView(id, rootView);
            if (bucketLight == null) {
                break missingId;
            }
            id = R.id.wandLight;
            ImageView wandLight = (ImageView) Utils.findChildView(id, rootView);
            if (wandLight == null) {
                break missingId;
            }
            id = R.id.pickerButton;
            ImageView pickerButton = (ImageView) Utils.findChildView(id, rootView);
            if (pickerButton == null) {
                break missingId;
            }
            id = R.id.fastColorImage;
            ImageView fastColorImage = (ImageView) Utils.findChildView(id, rootView);
            if (fastColorImage == null) {
                break missingId;
            }
            id = R.id.arrowImage;
            ImageView arrowImage = (ImageView) Utils.findChildView(id, rootView);
            if (arrowImage == null) {
                break missingId;
            }
            id = R.id.hintImage;
            ImageView hintImage = (ImageView) Utils.findChildView(id, rootView);
            if (hintImage == null) {
                break missingId;
            }
            id = R.id.fastColorLayout;
            RelativeLayout fastColorLayout = (RelativeLayout) Utils.findChildView(id, rootView);
            if (fastColorLayout == null) {
                break missingId;
            }
            id = R.id.colorList;
            RecyclerView colorList = (RecyclerView) Utils.findChildView(id, rootView);
            if (colorList == null) {
                break missingId;
            }
            // The count TextViews come last, again in the order bomb, bucket, wand; swapping two
            // of these lookups would still compile, since all three are TextViews.
            id = R.id.bombCount;
            TextView bombCount = (TextView) Utils.findChildView(id, rootView);
            if (bombCount == null) {
                break missingId;
            }
            id = R.id.bucketCount;
            TextView bucketCount = (TextView) Utils.findChildView(id, rootView);
            if (bucketCount == null) {
                break missingId;
            }
            id = R.id.wandCount;
            TextView wandCount = (TextView) Utils.findChildView(id, rootView);
            if (wandCount == null) {
                break missingId;
            }
            // Reached only when all sixteen lookups found a view; the root cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new ImageCardBinding((ConstraintLayout) rootView, expandButton, bombButton, bucketButton, wandButton, bombLight, bucketLight, wandLight, pickerButton, fastColorImage, arrowImage, hintImage, fastColorLayout, colorList, bombCount, bucketCount, wandCount);
        }
        // getResourceName gives the package:type/entry form, so a missing wand count reports a
        // name ending in id/wandCount.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
