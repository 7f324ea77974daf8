/*
 * Reports a Realm transaction error to the callback as false. A kind of 0 and every other kind
 * give the same result.
 */
package u4

import io.realm.Realm

class ErrorCallback(
        private val kind: Int,
        private val callBack:(Boolean) -> Unit
) : Realm.Transaction.OnError {

    override fun onError(error: Throwable) {
        when (kind) {

            0 -> {
                callBack(false)
            }

            else -> {

                callBack(false)
            }
        }
    }
}
