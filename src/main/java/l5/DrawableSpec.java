/*
 * Bundles the context, tile count, drawable resources, tints and tint switch that
 * ProgressLayerDrawable reads, and builds single tinted tiles from drawable resources.
 */
package l5;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import androidx.appcompat.content.res.AppCompatResources;

public final class DrawableSpec {
    /**
     * Resolves tintAttr against the context's theme into one color and applies it to a mutated
     * TileDrawable that wraps resource id. With skipTint true the theme is not read and no tint is
     * set.
     */
    public final TileDrawable createTile(int id, int tintAttr, boolean skipTint) {
        Context context = this.context;
        // Read and applied only when skipTint is false.
        int tint = -1;
        if (!skipTint) {
            TypedArray ta = context.obtainStyledAttributes(new int[]{tintAttr});
            try {
                // An attribute the theme does not resolve yields 0, a fully transparent color.
                tint = ta.getColor(0, 0);
            } finally {
                // Recycling in finally returns the TypedArray even if getColor throws.
                ta.recycle();
            }
        }
        TileDrawable tile = new TileDrawable(AppCompatResources.getDrawable(context, id));
        // Mutating before tinting keeps the tint from reaching other users of the same cached
        // resource drawable.
        tile.mutate();
        if (!skipTint)
            tile.setTint(tint);
        return tile;
    }

    public DrawableSpec(Context context,
                 int tileCount,
                 int backgroundRes,
                 int progressDrawableRes,
                 ColorStateList backgroundTint,
                 ColorStateList secondaryTint,
                 ColorStateList progressTint,
                 boolean skipTint) {
        this.context = context;
        this.tileCount = tileCount;
        this.backgroundRes = backgroundRes;
        this.progressDrawableRes = progressDrawableRes;
        this.skipTint = skipTint;
        this.backgroundTint = backgroundTint;
        this.secondaryTint = secondaryTint;
        this.progressTint = progressTint;
    }

    public final Context context;
    public final int tileCount;
    public final int backgroundRes;
    public final int progressDrawableRes;
    public final ColorStateList backgroundTint;
    public final ColorStateList progressTint;
    public final ColorStateList secondaryTint;
    public final boolean skipTint;
}
