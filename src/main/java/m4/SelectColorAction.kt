/*
 * Sets the colour adapter's selected index to the IntRef value as read when the runnable runs, not
 * when it is built.
 */
package m4

import kotlin.jvm.internal.Ref
import net.lorsalin.allamazing.activity.PixelColoringActivity

class SelectColorAction constructor(val activity: PixelColoringActivity, val counter: Ref.IntRef) :
    Runnable {
    override fun run() {
        activity.colorsAdapter.selectedIndex = counter.element
    }
}
