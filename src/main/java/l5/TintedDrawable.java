/*
 * Base drawable that keeps an alpha, an explicit color filter and a tint list with a mode. It
 * draws by casting itself to TileDrawable and painting the wrapped drawable in a row. setTint,
 * setTintList, setTintMode and state changes all pass through updateTintFilter. That method turns
 * the tint list's color for the current state into a PorterDuffColorFilter. draw prefers an
 * explicit color filter over that tint filter.
 */
package l5;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

@SuppressWarnings("WeakerAccess")
public abstract class TintedDrawable extends Drawable {
    /**
     * getConstantState hands out this one instance, and its newDrawable returns this same drawable
     * object.
     */
    public final TintedConstantState constantState = new TintedConstantState();
    public int alpha = 255;

    public ColorFilter colorFilter;
    public ColorStateList tintList;
    public PorterDuffColorFilter tintFilter;
    /**
     * SRC_IN keeps the wrapped drawable's shape and alpha and replaces its color with the tint.
     */
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    @Override
    public final void setTint(int tint) {
        setTintList(ColorStateList.valueOf(tint));
    }

    @Override
    public final void setTintList(ColorStateList tintList) {
        this.tintList = tintList;
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    @Override
    public final void setTintMode(@NonNull PorterDuff.Mode mode) {
        tintMode = mode;
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    /**
     * Returns whether a redraw is needed. It is true whenever a tint list and mode exist, and when
     * clearing only if a filter was there before.
     */
    public final boolean updateTintFilter() {
        ColorStateList list = this.tintList;
        if (list == null || tintMode == null) {
            boolean hadFilter = !(tintFilter == null);
            tintFilter = null;
            return hadFilter;
        } else {
            // A list with no entry for the current state falls back to color 0.
            int color = list.getColorForState(getState(), 0);
            tintFilter = new PorterDuffColorFilter(color, tintMode);
            return true;
        }
    }

    @Override
    public final boolean onStateChange(int[] state) {
        // Returning the filter result tells the framework to redraw when a new state, such as
        // pressed, may pick another tint color.
        return updateTintFilter();
    }

    @Override
    public final boolean isStateful() {
        // Only a stateful tint list needs state updates; the single color from setTint is not
        // stateful.
        return this.tintList != null && this.tintList.isStateful();
    }

    @NonNull
    @Override
    public final ConstantState getConstantState() {
        return constantState;
    }

    @Override
    public final void setAlpha(int alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public final ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final int getAlpha() {
        return alpha;
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        final Rect bounds = getBounds();
        // Empty bounds draw nothing, which also keeps scale nonzero for the width / scale division
        // below.
        if (bounds.width() == 0 || bounds.height() == 0) {
            return;
        }
        int save = canvas.save();

        // Translating to the bounds' corner lets the tiles be laid out from 0,0.
        canvas.translate(bounds.left, bounds.top);

        // Draw it
        final int width = bounds.width();
        final int height = bounds.height();

        TileDrawable tile = (TileDrawable) this;
        // Alpha and filter are pushed to the wrapped drawable on each draw; a null filter leaves
        // the one it already has.
        tile.drawable.setAlpha(tile.alpha);
        ColorFilter filter = tile.colorFilter;
        if (filter == null) {
            filter = tile.tintFilter;
        }
        if (filter != null) {
            tile.drawable.setColorFilter(filter);
        }

        // scale so that the tile height fills the bounds
        final int drawableHeight = tile.drawable.getIntrinsicHeight();
        // Example: bounds of 200x48 with a 24x24 tile give scale 2, so flatWidth is 100 in tile
        // units.
        final float scale = height / (float) drawableHeight;
        canvas.scale(scale, scale);
        final float flatWidth = width / scale;
        if (tile.tileCount < 0) {
            final int drawableWidth = tile.drawable.getIntrinsicWidth();
            // Without a count, tiles of intrinsic width are laid edge to edge until start reaches
            // flatWidth, so the last one may overhang. With flatWidth 100 and width 24, tiles
            // start at 0, 24, 48, 72 and 96.
            for (int start = 0; start < flatWidth; start = start + drawableWidth) {
                tile.drawable.setBounds(start, 0, start + drawableWidth, drawableHeight);
                tile.drawable.draw(canvas);
            }
        } else {
            // With a count, the width is split into equal slots and each tile is centered in its
            // slot. A count of 5 over flatWidth 100 gives pace 20 and centers 10, 30, 50, 70 and
            // 90. A 24-wide tile centered at 10 then spans -2 to 22.
            final float pace = flatWidth / tile.tileCount;
            for (int t = 0; t < tile.tileCount; t++) {
                final int drawableWidth = tile.drawable.getIntrinsicWidth();
                final float centerX = pace * (t + 0.5f);
                tile.drawable.setBounds(Math.round(centerX - drawableWidth / 2f), 0, Math.round(centerX + drawableWidth / 2f), drawableHeight);
                tile.drawable.draw(canvas);
            }

        }
        // Undoes the translate and scale so later drawing on the same canvas is unaffected.
        canvas.restoreToCount(save);
    }

    public final class TintedConstantState extends ConstantState {
        @Override
        public final int getChangingConfigurations() {
            return 0;
        }

        @NonNull
        @Override
        public final Drawable newDrawable() {
            return TintedDrawable.this;
        }
    }
}
