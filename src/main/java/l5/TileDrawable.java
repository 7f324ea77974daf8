/*
 * Wraps one drawable and repeats it across its bounds, either as many times as fit or as a fixed
 * number of evenly spaced tiles.
 */
package l5;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

@SuppressWarnings("WeakerAccess")
public final class TileDrawable extends TintedDrawable {
    /**
     * A negative value such as this default means fill the width with tiles; TintedDrawable.draw
     * handles both cases.
     */
    public int tileCount = -1;
    public Drawable drawable;

    public TileDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @SuppressWarnings("UnusedReturnValue")
    @NonNull
    @Override
    public final Drawable mutate() {
        drawable = drawable.mutate();
        return this;
    }

    public final void setTileCount(int count) {
        tileCount = count;
        invalidateSelf();
    }
}
