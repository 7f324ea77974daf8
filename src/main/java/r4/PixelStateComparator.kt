/*
 * Swapping the operands of compareTo gives descending order; equal timeStamps compare as 0.
 */
package r4

import net.lorsalin.allamazing.bean.PixelState

/**
 * Newest first: a larger timeStamp sorts earlier.
 */
class PixelStateComparator : Comparator<PixelState> {
    override fun compare(a: PixelState, b: PixelState): Int = b.timeStamp.compareTo(a.timeStamp)
}
