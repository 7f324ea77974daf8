/*
 * Keeps only the share screen states whose path appears in the given results, then refreshes the
 * adapter.
 */
package m4

import net.lorsalin.allamazing.activity.ShareActivity
import io.realm.RealmResults
import net.lorsalin.allamazing.bean.PixelState

class ShareListAction(private val activity: ShareActivity) : (RealmResults<*>) -> Unit {
    override fun invoke(list: RealmResults<*>) {
        // Empty results change nothing: no entries are removed and no refresh happens.
        if (list.size > 0) {
            // Walks backward so that removeAt does not shift indexes still to be checked.
            for (index in activity.stateList.size - 1 downTo 0) {
                val flag = (0 until list.size)
                    .all { activity.stateList[index].path != (list[it] as PixelState).path }
                if (flag) {
                    activity.stateList.removeAt(index)
                }
            }
            activity.adapter.notifyDiffData(activity.stateList)
        }
    }
}
