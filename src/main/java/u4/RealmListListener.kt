package u4

import io.realm.RealmChangeListener
import io.realm.RealmResults

class RealmListListener(
        private val callBack: (RealmResults<*>) -> Unit,
        private val dataList: RealmResults<*>
) : RealmChangeListener<Any> {

    /**
     * Calls back only once loaded; removeAllChangeListeners() on dataList runs either way.
     */
    override fun onChange(p0: Any) {
        val dataResults = p0 as RealmResults<*>
        if (dataResults.isLoaded)
            callBack.invoke(dataResults)
        dataList.removeAllChangeListeners()
    }

}
