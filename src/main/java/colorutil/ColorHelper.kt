/*
 * Decides whether a cell colour counts as bright, by its HSV value and saturation or by its RGB
 * channels, and picks the label colour from that one test.
 */
package colorutil

import android.graphics.Color

/** Number text colour on a cell of the given colour: grey on bright colours, white otherwise. */
object ColorHelper {
    fun labelColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        val bright = hsv[2] >= 0.65f && hsv[1] < 0.3f ||
                Color.red(color) > 200 && Color.green(color) > 200 && Color.blue(color) > 200
        return if (bright) 0xFF888888.toInt() else Color.WHITE
    }
}
