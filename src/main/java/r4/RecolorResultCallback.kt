package r4

import g5.EventBusHelper
import kotlin.jvm.internal.Ref
import net.lorsalin.allamazing.bean.MessageEvent
import v4.Analytics

class RecolorResultCallback (
        private val fragment: PixelListFragment,
        private val newPath: Ref.ObjectRef<StringBuffer>) :
        (Boolean) -> Unit {

    override operator fun invoke(result: Boolean) {

        // Reload before reading newPath, which the editor fills in; result is never checked, so
        // this always runs.
        fragment.reloadPixels()

        val path = newPath.element.toString()

        Analytics.recordPath(path, "creation")
        EventBusHelper.getInstance().post(MessageEvent(newPath.element.toString(), MessageEvent.MessageType.SHOW_ADS, MessageEvent.EventCode.PIXEL_ACTIVITY))
    }
}
