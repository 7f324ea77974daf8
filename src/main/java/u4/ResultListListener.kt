/*
 * A one-shot listener that hands loaded RealmResults of PixelState to a non-null callback. Before
 * loading it calls nothing, but it still removes the dataList listeners.
 */
package u4

import io.realm.RealmChangeListener
import io.realm.RealmResults
import net.lorsalin.allamazing.bean.PixelState

class ResultListListener(
        private val callBack: (RealmResults<PixelState>) -> Unit,
        private val dataList: RealmResults<*>
) : RealmChangeListener<Any> {

    override fun onChange(changed: Any) {
        @Suppress("UNCHECKED_CAST")
        val dataResults = changed as RealmResults<PixelState>
        if (dataResults.isLoaded)
            callBack.invoke(dataResults)
        dataList.removeAllChangeListeners()
    }

}
