package n4

import android.os.Bundle
import android.view.View
import com.lxj.xpopup.enums.PopupAnimation
import java.util.Objects
import kotlin.jvm.internal.Ref
import net.lorsalin.allamazing.view.PicPreviewPopup
import v4.EventLogger
import w4.ImageUtils
import z1.xmlns_2

/**
 * A long press logs the path, then shows a preview popup whose continue action gets the same
 * position and holder.
 */
class PreviewLongClickListener(val adapter: PreviewAdapter, val position: Int, val holder: Ref.ObjectRef<PreviewAdapter.ItemHolder>)
    : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {

        val pixelStates = adapter.pixelStates
        val mPath = pixelStates[position].path
        val bundle = Bundle()
        bundle.putString("mPath",mPath)
        Objects.toString(bundle)
        EventLogger.firebaseAnalytics.logEvent("click_img_preview",bundle)


        val context = adapter.context
        val popup = PicPreviewPopup(context)
        val popupInfo = xmlns_2()
        popupInfo.hello = true
        popupInfo.class__3 = true
        popupInfo.res = PopupAnimation.ScaleAlphaFromCenter
        popupInfo.name = true
        popup.version_4 = popupInfo
        popup.bean()

        val bitmap = ImageUtils.loadBitmap(context, pixelStates[position].path)
        val path = pixelStates[position].path
        popup.setImagePath(path)
        // If no bitmap is loaded, the image path is still set and the popup image is left
        // unchanged.
        bitmap?.let { popup.getIv().setImageBitmap(it) }

        popup.setContinueCallback(ContinueCallback(adapter, position, holder))
        // Returning true consumes the long press.
        return true
    }

}
