/*
 * Handles the recolor option for a work. It logs analytics, then runs a Realm transaction on a
 * background thread keyed by the item's path. The success and error callbacks each receive a
 * DeleteResultCallback for the same position and adapter.
 */
package r4

import com.chad.library.adapter.base.BaseQuickAdapter
import io.realm.Realm
import u4.ErrorResultCallback
import u4.PathTransaction
import u4.PathRemoveCallback
import v4.AnalyticsHelper

internal class RecolorWorkAction(
    private val fragment: PixelGridFragment,
    private val position: Int,
    private val adapter: BaseQuickAdapter<*, *>
) : () -> Unit {
    override fun invoke() {
        AnalyticsHelper.trackPath(fragment.pixelStates[position].path, "work")
        AnalyticsHelper.logEvent("click_work", "edit_pop_recolor")
        val realm = Realm.getDefaultInstance()
        val path = fragment.pixelStates[position].path
        val resultCallback = DeleteResultCallback(fragment, position, adapter)
        realm.executeTransactionAsync(
            PathTransaction(path),
            PathRemoveCallback(path, resultCallback),
            ErrorResultCallback(resultCallback)
        )
    }

}
