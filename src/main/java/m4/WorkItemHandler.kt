package m4

import adapters.ItemClickListener
import ads.AdState
import analytics.AnalyticsHelper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.enums.PopupAnimation
import dialogs.ConfirmListener
import fragments.ContinueWorkCallback
import fragments.DeleteWorkCallback
import r4.PixelGridFragment
import fragments.RedrawWorkCallback
import fragments.ShareWorkCallback
import java.util.Date
import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.view.WorkPopup
import popups.PopupConfig
import util.PixelBitmaps

/** Shows the options popup for a clicked work, or opens the app's system settings page on confirm. */
class WorkItemHandler(private val value: Any) : ItemClickListener, ConfirmListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val pixelGridFragment: PixelGridFragment = this.value as PixelGridFragment
        val bundle = Bundle()
        bundle.putString("mName", "edit_pop_show")
        bundle.toString()
        AnalyticsHelper.firebaseAnalytics.logEvent("click_work", bundle)
        val workPopup = WorkPopup(pixelGridFragment.activityContext())
        pixelGridFragment.getContext()
        val popupConfig = PopupConfig()
        // With destroyOnDismiss the popup is released when dismissed, and each click builds a new
        // WorkPopup.
        popupConfig.destroyOnDismiss = true
        popupConfig.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
        workPopup.popupConfig = popupConfig
        // Progress, bitmap and callbacks are set after show(), on the popup already on screen.
        workPopup.show()
        val pixelStates = pixelGridFragment.pixelStates
        // position indexes pixelStates directly, so it must be within the list.
        workPopup.setProgress(pixelGridFragment.calcProgress(pixelStates.get(position)))
        workPopup.setIvBitmap(PixelBitmaps.getBitmap(pixelGridFragment.activityContext(), pixelStates.get(position)))
        // Each callback keeps this position and adapter, so it acts on the item clicked here.
        workPopup.setDeleteCallback(DeleteWorkCallback(pixelGridFragment, position, adapter))
        workPopup.setRedrawCallback(RedrawWorkCallback(pixelGridFragment, position, adapter))
        workPopup.setShareCallback(ShareWorkCallback(pixelGridFragment, position))
        workPopup.setContinueCallback(ContinueWorkCallback(pixelGridFragment, position))
    }

    override fun onConfirm() {
        val activity = this.value as ShareActivity
        // A package URI with this app's name opens its details page in system settings.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null))
        // Ad state is prepared and lastShownMillis stamped before leaving the app. The result
        // returns under request code 16061.
        AdState.prepare()
        val date = Date()
        AdState.lastShownMillis = date.getTime()
        activity.startActivityForResult(intent, 16061)
    }
}
