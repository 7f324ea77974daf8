package u4

import io.realm.RealmChangeListener
import io.realm.RealmResults
import net.lorsalin.allamazing.bean.PixelState

class RealmResultsCallback(
        private val callBack: (RealmResults<PixelState>?) -> Unit,
        private val dataList: RealmResults<*>
) : RealmChangeListener<Any> {

    override fun onChange(p0: Any) {

        @Suppress("UNCHECKED_CAST")
        val dataResults = p0 as RealmResults<PixelState>

        // Delivers null when xml() fails; dataList.encoding() still runs after callBack returns.
        callBack.invoke(
                if (!dataResults.xml()) null
                else {
                    dataResults.size
                    dataResults
                }
        )

        dataList.encoding()
    }

}
