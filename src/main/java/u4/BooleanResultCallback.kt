/*
 * Adapts a Boolean callback to Realm async transaction results: success reports true and any error
 * reports false.
 */
package u4

import io.realm.Realm

class BooleanResultCallback(
        private val callBack:(Boolean) -> Unit
) : Realm.Transaction.OnSuccess, Realm.Transaction.OnError {

    override fun onSuccess() {
        callBack(true)
    }

    override fun onError(error: Throwable) {
        callBack(false)
    }
}
