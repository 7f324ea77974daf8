/*
 * Passes a changed RealmResults of PixelState to a nullable callback, then clears every listener
 * on dataList so that it fires only once.
 */
package u4

import io.realm.RealmChangeListener
import io.realm.RealmResults
import net.lorsalin.allamazing.bean.PixelState

class NullableResultListener(
        private val callBack: (RealmResults<PixelState>?) -> Unit,
        private val dataList: RealmResults<*>
) : RealmChangeListener<Any> {

    /**
     * Same rule as RealmResultsCallback: null until loaded, then removeAllChangeListeners() on dataList.
     */
    override fun onChange(changed: Any) {
        // The cast checks only that changed is a RealmResults, not its element type.
        @Suppress("UNCHECKED_CAST")
        val dataResults = changed as RealmResults<PixelState>
        callBack.invoke(
                if (!dataResults.isLoaded) null
                else dataResults
        )
        dataList.removeAllChangeListeners()
    }

}
