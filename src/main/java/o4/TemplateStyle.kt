/*
 * Mutable holder of a single optional background drawable, null by default.
 */
package o4

import android.graphics.drawable.Drawable

/** Styles handed to a native-ad TemplateView. */
class TemplateStyle {
    var background: Drawable? = null
}
