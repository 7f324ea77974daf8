/*
 * Forwards a changed RealmResults of PixelState to a nullable callback, then removes all listeners
 * from dataList, so it acts as a one-shot listener.
 */
package u4

import io.realm.RealmChangeListener
import io.realm.RealmResults
import net.lorsalin.allamazing.bean.PixelState

class RealmResultsCallback(
        private val callBack: (RealmResults<PixelState>?) -> Unit,
        private val dataList: RealmResults<*>
) : RealmChangeListener<Any> {

    override fun onChange(changed: Any) {

        // If changed is not a RealmResults, this throws ClassCastException before the callback
        // runs.
        @Suppress("UNCHECKED_CAST")
        val dataResults = changed as RealmResults<PixelState>

        // Delivers null until loaded; dataList.removeAllChangeListeners() still runs after callBack returns.
        callBack.invoke(
                if (!dataResults.isLoaded) null
                else {
                    dataResults
                }
        )

        dataList.removeAllChangeListeners()
    }

}
