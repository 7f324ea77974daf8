/*
 * Forwards a changed ImageFile or RealmResults to a typed callback, then detaches all listeners
 * from the observed data. The value is passed on only while it is still valid (kind 0) or loaded
 * (other kinds); otherwise the callback gets null.
 */
package u4

import io.realm.RealmChangeListener
import io.realm.RealmResults
import net.lorsalin.allamazing.bean.ImageFile

class ImageFileChangeListener<T>(
        private val kind: Int,
        private val data: Any,
        private val callBack: (T?) -> Unit
) : RealmChangeListener<Any> {

    override fun onChange(changed: Any) {
        // kind 0 expects data and changed to be ImageFile; any other kind expects RealmResults,
        // else the casts throw.
        when (kind) {

            0 -> {

                val imageFile = data as ImageFile

                val results = changed as ImageFile

                callBack((if (results.isValid) results else null) as T?)

                // Removing all listeners makes this fire once, and it also drops any other
                // listener on the same object.
                imageFile.removeAllChangeListeners()
            }

            else -> {

                val dataList = data as RealmResults<*>

                val dataResults = changed as RealmResults<*>

                callBack((if (dataResults.isLoaded) dataResults else null) as T?)

                dataList.removeAllChangeListeners()
            }
        }
    }

}
