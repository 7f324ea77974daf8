/*
 * Runs after a recolor finishes, whatever the Boolean result. It reloads the creations, then
 * tracks the new path and posts it as a SHOW_ADS event aimed at the pixel activity.
 */
package r4

import kotlin.jvm.internal.Ref
import net.lorsalin.allamazing.bean.MessageEvent
import org.greenrobot.eventbus.EventBus
import v4.AnalyticsHelper

class RecolorResultCallback (
        private val fragment: CreationFragment,
        private val newPath: Ref.ObjectRef<StringBuffer>) :
        (Boolean) -> Unit {

    override operator fun invoke(result: Boolean) {

        fragment.loadCreations()

        // newPath is read at call time, so it holds whatever was written into the buffer after
        // construction.
        val path = newPath.element.toString()

        AnalyticsHelper.trackPath(path, "creation")
        EventBus.getDefault().post(MessageEvent(newPath.element.toString(), MessageEvent.MessageType.SHOW_ADS, MessageEvent.EventCode.PIXEL_ACTIVITY))
    }
}
