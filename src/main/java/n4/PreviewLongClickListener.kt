/*
 * On a long click, logs a preview event with the picture's path and opens a PicPreviewPopup
 * showing that picture. The popup's continue callback is an ItemAction for the same adapter,
 * position and holder.
 */
package n4

import android.os.Bundle
import android.view.View
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import net.lorsalin.allamazing.view.PicPreviewPopup
import v4.AnalyticsHelper
import w4.PixelImageUtils

class PreviewLongClickListener(val adapter: PixelAdapter, val position: Int, val holder: PixelAdapter.ItemHolder)
    : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {

        val pixelStates = adapter.pixelStates
        val mPath = pixelStates[position].path
        val bundle = Bundle()
        bundle.putString("mPath",mPath)
        AnalyticsHelper.firebaseAnalytics.logEvent("click_img_preview",bundle)


        val context = adapter.context
        val popup = PicPreviewPopup(context)
        val popupInfo = PopupInfo()
        popupInfo.isDismissOnTouchOutside = true
        popupInfo.hasShadowBg = true
        popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
        popupInfo.isDestroyOnDismiss = true
        popup.popupInfo = popupInfo
        popup.show()

        // renderPreview can return null, and in that case no bitmap is set on the popup here.
        val bitmap = PixelImageUtils.renderPreview(context, pixelStates[position].path)
        val path = pixelStates[position].path
        popup.setImagePath(path)
        bitmap?.let { popup.iv.setImageBitmap(it) }

        popup.setContinueCallback(PixelAdapter.ItemAction(adapter, position, holder))
        // Returning true consumes the long click, so no ordinary click follows it.
        return true
    }

}
