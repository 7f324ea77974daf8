/*
 * When run, copies the shared IntRef's current value into the colour adapter's selected index, so
 * later changes to the ref are picked up.
 */
package m4

import kotlin.jvm.internal.Ref
import net.lorsalin.allamazing.activity.PixelColoringActivity

class SelectColorTask constructor(val activity: PixelColoringActivity, val counter: Ref.IntRef) :
    Runnable {
    override fun run() {
        activity.colorsAdapter.selectedIndex = counter.element
    }
}
