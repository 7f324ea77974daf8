/*
 * Handles two unrelated events on one target that is cast differently for each: item clicks need a
 * PixelGridFragment, and confirm needs an Activity. An item click logs the event and shows a
 * WorkPopup. It fills the popup with the clicked work's progress and bitmap, then wires delete,
 * redraw, share and continue actions, each given the fragment and position. Confirm leaves for the
 * app's system details page after updating ad state.
 */
package m4

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.OnConfirmListener
import o4.AppOpenAds
import r4.DeletePopupAction
import r4.PixelGridFragment
import r4.RecolorWorkAction
import r4.ShareWorkAction
import r4.WorkItemAction
import java.util.Date
import pub.devrel.easypermissions.AppSettingsDialog
import net.lorsalin.allamazing.view.WorkPopup
import v4.AnalyticsHelper
import w4.PixelImageUtils

/** Shows the options popup for a clicked work, or opens the app's system settings page on confirm. */
class WorkItemHandler(private val target: Any) : OnItemClickListener, OnConfirmListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val pixelGridFragment: PixelGridFragment = this.target as PixelGridFragment
        val bundle = Bundle()
        bundle.putString("mName", "edit_pop_show")
        AnalyticsHelper.firebaseAnalytics.logEvent("click_work", bundle)
        val workPopup = WorkPopup(pixelGridFragment.parentActivity)
        val popupConfig = PopupInfo()
        // The popup is destroyed on dismiss, so each click builds a fresh one.
        popupConfig.isDestroyOnDismiss = true
        popupConfig.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
        workPopup.popupInfo = popupConfig
        workPopup.show()
        val pixelStates = pixelGridFragment.pixelStates
        // position indexes pixelStates directly, so it must lie inside that list or get throws.
        workPopup.setProgress(pixelGridFragment.calcWeight(pixelStates.get(position)))
        workPopup.setIvBitmap(PixelImageUtils.createBitmap(pixelGridFragment.parentActivity, pixelStates.get(position)))
        // Delete and redraw also receive the adapter, while share and continue get only the
        // fragment and position.
        workPopup.setDeleteCallback(DeletePopupAction(pixelGridFragment, position, adapter))
        workPopup.setRedrawCallback(RecolorWorkAction(pixelGridFragment, position, adapter))
        workPopup.setShareCallback(ShareWorkAction(pixelGridFragment, position))
        workPopup.setContinueCallback(WorkItemAction(pixelGridFragment, position))
    }

    override fun onConfirm() {
        val activity = this.target as Activity
        // The package URI makes the settings screen open on this app's own details page.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null))
        // Ad state is prepared and lastShownMillis stamped before leaving the app. The result
        // returns under AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE.
        AppOpenAds.scheduleNextAttempt()
        AppOpenAds.lastShownMillis = Date().time
        activity.startActivityForResult(intent, AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE)
    }
}
