/*
 * After the transaction succeeds, this removes the path's mmkv entry when mmkv exists and then
 * reports true.
 */
package u4

import io.realm.Realm
import w4.AppSettings

class PathRemoveCallback(
        private val path: String,
        private val callback:(Boolean) -> Unit
) :Realm.Transaction.OnSuccess {

    override fun onSuccess() {

        AppSettings.mmkv?.remove(path)

        callback(true)
    }
}
