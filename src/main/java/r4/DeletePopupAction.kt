/*
 * Asks the user to confirm deleting one work from the fragment's list and, on confirmation,
 * removes it everywhere it is shown. Invoking the action logs a click and shows a popup that
 * closes when touched outside. Only the positive callback changes anything. It posts a WORK_DELETE
 * event carrying the item's path, starts an asynchronous Realm transaction for that path, drops
 * the entry from the fragment's pixelStates, and refreshes the adapter, the fragment views and the
 * category count.
 */
package r4

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.PopupInfo
import com.studio.pixel.colorart.R
import io.realm.Realm
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.view.CustomPopup
import org.greenrobot.eventbus.EventBus
import u4.ErrorResultCallback
import u4.PathTransaction
import u4.IgnoreBooleanCallback
import u4.PathRemoveCallback
import v4.AnalyticsHelper

class DeletePopupAction(
        private val fragment: PixelGridFragment,
        private val position: Int,
        private val adapter: BaseQuickAdapter<*, *>
) :
        () -> Unit {

    override operator fun invoke() {

        AnalyticsHelper.logEvent("click_work", "edit_pop_del")

        var customPopup = CustomPopup(fragment.parentActivity)
        // popupInfo is attached before show() so that outside-touch dismissal is in effect when
        // the popup appears.
        PopupInfo().apply {
            isDismissOnTouchOutside = true
            customPopup.popupInfo = this
        }
        customPopup.show()
        customPopup.setTitle(fragment.parentActivity.getString(R.string.bx))
        customPopup.setContent(fragment.parentActivity.getString(R.string.bw))
        customPopup.setNegativeCallback(EmptyAction)
        customPopup.setPositiveCallback {
            AnalyticsHelper.logEvent("click_work", "edit_pop_del_finish")
            //删除的资源
            EventBus.getDefault().post(MessageEvent(fragment.pixelStates[position].path, MessageEvent.MessageType.WORK_DELETE))
            //更新数据库
            val pixelStates = fragment.pixelStates
            // The path must be read before the removeAt below; after removal, position would point
            // at the following item, or past the end for the last one.
            val path = pixelStates[position].path
            val realm = Realm.getDefaultInstance()
            // The transaction runs asynchronously, so the list and UI updates below happen at once
            // rather than after the database change completes.
            realm.executeTransactionAsync(PathTransaction(path), PathRemoveCallback(path, IgnoreBooleanCallback), ErrorResultCallback(IgnoreBooleanCallback))
            //更新ui
            pixelStates.removeAt(position)
            adapter.notifyDataSetChanged()
            fragment.updateViews()
            // The count is read after the removal and notify, so a category that showed 5 items
            // reports 4.
            fragment.updateNumCallback.invoke(fragment.getSourceType(), adapter.itemCount)//更新分类数量
        }
    }
}
