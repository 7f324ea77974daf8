package u4

import io.realm.RealmChangeListener
import io.realm.RealmResults

class RealmListListener(
        private val callBack: (RealmResults<*>) -> Unit,
        private val dataList: RealmResults<*>
) : RealmChangeListener<Any> {

    /**
     * Calls back only when xml() holds; encoding() on dataList runs either way.
     */
    override fun onChange(p0: Any) {
        val dataResults = p0 as RealmResults<*>
        if (dataResults.xml())
            callBack.invoke(dataResults)
        dataList.encoding()
    }

}
