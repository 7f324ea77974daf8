/*
 * Reports any Realm transaction error to the callback as false and ignores the Throwable.
 */
package u4

import io.realm.Realm

class ErrorResultCallback(
        private val callBack:(Boolean) -> Unit
) : Realm.Transaction.OnError {

    override fun onError(error: Throwable) {
        callBack(false)
    }
}
