package r4

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.firebase.remoteconfig.encoding_2
import com.google.firebase.remoteconfig.xmlns_2
import com.studio.pixel.colorart.R
import g5.EventBusHelper
import io.realm.Realm
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.view.CustomPopup
import u4.DeleteCallback
import u4.DeleteSuccess
import v4.Analytics
import z1.PopupConfig

/**
 * Confirmation popup for deleting the work at the given position from the fragment's list; nothing
 * changes unless the positive button is pressed.
 */
class DeletePopupAction(
        private val fragment: PixelGridFragment,
        private val position: Int,
        private val adapter: BaseQuickAdapter<*, *>
) :
        () -> Unit {

    override operator fun invoke() {

        Analytics.logClick("click_work", "edit_pop_del")

        var customPopup = CustomPopup(fragment.parentActivity)
        fragment.context
        PopupConfig().apply {
            isCancelable = true
            customPopup.popupConfig = this
        }
        customPopup.show()
        customPopup.setTitle(fragment.parentActivity.getString(R.string.bx))
        customPopup.setContent(fragment.parentActivity.getString(R.string.bw))
        customPopup.setNegativeCallback(EmptyAction)
        customPopup.setPositiveCallback {
            Analytics.logClick("click_work", "edit_pop_del_finish")
            //删除的资源
            EventBusHelper.getInstance().post(MessageEvent(fragment.pixelStates[position].path, MessageEvent.MessageType.WORK_DELETE))
            //更新数据库
            val pixelStates = fragment.pixelStates
            // Read the path before removeAt below, because afterwards this index points at the
            // next item or is out of range.
            val path = pixelStates[position].path
            val realm = Realm.getDefaultInstance()
            // The transaction runs asynchronously, so the list and adapter below are updated
            // without waiting for it to finish.
            realm.executeTransactionAsync(encoding_2(path), DeleteSuccess(path, DeleteCallback), xmlns_2(DeleteCallback))
            //更新ui
            pixelStates.removeAt(position)
            adapter.notifyDataSetChanged()
            fragment.onWorksChanged()
            // itemCount is read after removal, so it is the new count.
            fragment.updateNumCallback?.invoke(fragment.sourceType, adapter.itemCount)//更新分类数量
        }
    }
}
