/*
 * Reads the screen size and the fixed bar sizes once, at construction, from the application's
 * resources.
 */
package g

import com.studio.pixel.colorart.R
import net.lorsalin.allamazing.app.MyApplication

/**
 * Geometry of the colouring canvas in screen pixels: the content area (screen less the status
 * bar), the top bar above the picture and the colour panel below it.
 */
class ColorViewConfigure {
    val width: Int
    val height: Int
    val topInset: Float
    val bottomInset: Float = 0f
    val bottomOffset: Float

    init {
        val res = MyApplication.instance!!.resources
        // If the platform has no status_bar_height dimension, the id is 0 and the full screen
        // height is kept.
        val statusId = res.getIdentifier("status_bar_height", "dimen", "android")
        val statusBar = if (statusId > 0) res.getDimensionPixelSize(statusId) else 0
        width = res.displayMetrics.widthPixels
        height = res.displayMetrics.heightPixels - statusBar
        // Converts 52 dp to pixels, for example 156 px at density 3.
        topInset = 52 * res.displayMetrics.density
        bottomOffset = res.getDimension(R.dimen.color_change_container_height)
    }
}
