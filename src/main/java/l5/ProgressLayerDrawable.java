/*
 * Builds a three-layer tiled progress drawable from a DrawableSpec. The background row is a bare
 * tile, and the secondary and primary rows are tiles wrapped in left-anchored horizontal
 * ClipDrawables. The layers carry the platform ids for background, secondary progress and
 * progress, so a ProgressBar can find them and set their clip levels. After construction, tileById
 * digs each inner TileDrawable back out to apply the shared tile count and any tint lists.
 */
package l5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import androidx.appcompat.content.res.AppCompatResources;

import per.wsj.library.R;

public final class ProgressLayerDrawable extends LayerDrawable {
    public ProgressLayerDrawable(DrawableSpec spec) {
        super(createLayers(spec));
        // Ids must match the order in createLayers: index 0 is the background, 1 the secondary row
        // and 2 the progress row.
        setId(0, android.R.id.background);
        setId(1, android.R.id.secondaryProgress);
        setId(2, android.R.id.progress);

        TileDrawable background = tileById(android.R.id.background);
        TileDrawable secondary = tileById(android.R.id.secondaryProgress);
        TileDrawable progress = tileById(android.R.id.progress);

        // All three rows get the same count, so their tiles line up when one is clipped over
        // another.
        int tileCount = spec.tileCount;
        background.setTileCount(tileCount);
        secondary.setTileCount(tileCount);
        progress.setTileCount(tileCount);


        ColorStateList backgroundTint = spec.backgroundTint;
        // A null tint list keeps whatever tint createLayers set.
        if (backgroundTint != null) {
            background.setTintList(backgroundTint);
        }

        ColorStateList secondaryTint = spec.secondaryTint;
        if (secondaryTint != null) {
            secondary.setTintList(secondaryTint);
        }

        ColorStateList progressTint = spec.progressTint;
        if (progressTint != null) {
            progress.setTintList(progressTint);
        }
    }


    private static Drawable[] createLayers(DrawableSpec spec) {
        Drawable[] layers = new Drawable[3];
        layers[0] = spec.createTile(spec.backgroundRes, R.attr.colorControlHighlight, spec.skipTint);

        Context context = spec.context;
        int progressDrawableRes = spec.progressDrawableRes;
        Drawable d = AppCompatResources.getDrawable(context, progressDrawableRes);
        TileDrawable secondary = new TileDrawable(d);
        secondary.mutate();
        // The secondary row is tinted fully transparent, so it shows nothing unless a
        // secondaryTint replaces it. Unlike the other rows it ignores skipTint.
        secondary.setTint(0x00000000);
        // Clipping from the left shows only the part of the row that matches the layer's level.
        layers[1] = new ClipDrawable(secondary, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        TileDrawable progress = spec.createTile(progressDrawableRes, R.attr.colorControlActivated, spec.skipTint);
        layers[2] = new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        return layers;
    }

    /**
     * The background is stored bare, while the other two rows sit inside a ClipDrawable and need
     * one unwrap. Any other id throws.
     */
    @SuppressLint("NewApi")
    public final TileDrawable tileById(int id) {
        Drawable layer = findDrawableByLayerId(id);
        if (id == android.R.id.background) {
            return (TileDrawable) layer;
        } else if (id == android.R.id.progress || id == android.R.id.secondaryProgress) {
            ClipDrawable clipDrawable = (ClipDrawable) layer;
            return (TileDrawable) clipDrawable.getDrawable();
        }
        throw new RuntimeException();
    }

}
