package m4

import kotlin.jvm.internal.Ref
import net.lorsalin.allamazing.activity.PixelColoringActivity
import tasks.DelayedTask

class SelectColorAction constructor(val activity: PixelColoringActivity, val counter: Ref.IntRef) :
    DelayedTask {
    override fun run() {
        // counter is shared by reference, and the position used is its value at run time.
        activity.colorAdapter.setSelectedPosition(counter.element)
    }
}
