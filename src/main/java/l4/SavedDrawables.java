/*
 * Holds a view's text colors, compound drawables, image and background taken before the
 * placeholder, for ViewRegistry.restore to put back.
 */
package l4;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class SavedDrawables {

    public ColorStateList textColors;
    public Drawable background;
    public Drawable leftDrawable;
    public Drawable topDrawable;
    public Drawable rightDrawable;
    public Drawable bottomDrawable;
    public Drawable imageDrawable;
}
