package u4

import io.realm.RealmChangeListener
import io.realm.RealmResults
import net.lorsalin.allamazing.bean.PixelState

class PixelStateChangeListener<T>(
        private val kind: Int,
        private val data: Any,
        private val callBack: (T?) -> Unit
) : RealmChangeListener<Any> {

    override fun onChange(changed: Any) {

        // kind 0 expects PixelState for data and changed; other kinds expect RealmResults, else the
        // casts throw.
        when (kind) {

            0 -> {

                val pixelState = data as PixelState

                val results = changed as PixelState

                // A deleted object, or one whose realm is closed, is reported as null.
                callBack((if (results.isValid) results else null) as T?)

                pixelState.removeAllChangeListeners()
            }

            else -> {

                val pixelStateData = data as RealmResults<*>

                val dataResults = changed as RealmResults<*>

                // Stays null until the results are loaded, so callBack then receives null.
                var loadedResults: RealmResults<*>? = null

                if (dataResults.isLoaded) {
                    loadedResults = dataResults
                }

                callBack(loadedResults as T?)

                pixelStateData.removeAllChangeListeners()
            }
        }
    }

}
