/*
 * Logs a delete click, then shows a confirmation popup for the creation at the given position. The
 * negative button does nothing, and the positive button hands the same fragment, position and
 * adapter to DiyAction.
 */
package r4

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.studio.pixel.colorart.R
import net.lorsalin.allamazing.view.CustomPopup
import com.lxj.xpopup.core.PopupInfo
import v4.AnalyticsHelper

internal class DeleteConfirmAction(
    private val fragment: CreationFragment,
    private val position: Int,
    private val adapter: BaseQuickAdapter<*, *>
) : () -> Unit {
    override fun invoke() {
        val bundle = Bundle()
        bundle.putString("mName", "edit_pop_del")
        AnalyticsHelper.firebaseAnalytics.logEvent("click_diy", bundle)
        val deletePopup = CustomPopup(fragment.requireActivity())
        val config = PopupInfo()
        config.isDismissOnTouchOutside = true
        deletePopup.popupInfo = config
        // Title, content and callbacks are set after show(), on the popup that is already
        // displayed.
        deletePopup.show()
        deletePopup.setTitle(fragment.getString(R.string.delete))
        deletePopup.setContent(fragment.getString(R.string.del_artwork))
        deletePopup.setNegativeCallback(EmptyAction)
        deletePopup.setPositiveCallback(
            DiyAction(fragment, position, adapter)
        )
    }

}
