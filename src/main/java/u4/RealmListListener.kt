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
    override fun onChange(changed: Any) {
        val dataResults = changed as RealmResults<*>
        if (dataResults.isLoaded)
            callBack.invoke(dataResults)
        dataList.removeAllChangeListeners()
    }

}
