/*
 * Holds one colour's red, green and blue as mutable doubles; the Int constructor splits a packed
 * colour and drops its alpha.
 */
package net.lorsalin.allamazing.bean

import android.graphics.Color

/** One colour as a point with double channels, for the k-means in w4.PixelClusterer. */
class ColorPixelBean(var r: Double, var g: Double, var b: Double) {
    constructor(pixel: Int) : this(Color.red(pixel).toDouble(), Color.green(pixel).toDouble(), Color.blue(pixel).toDouble())

    val red get() = r
    val green get() = g
    val blue get() = b
}
