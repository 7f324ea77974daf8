/*
 * Saves a PixelState in the background. It inserts through RealmTransaction when no stored copy
 * was found and updates through PixelStateUpdateTransaction otherwise. Both paths use
 * PixelStateSaveCallback for success, which reports true to the callback.
 */
package u4

import h.RealmTransaction
import io.realm.Realm
import net.lorsalin.allamazing.bean.PixelState

class PixelStateAction(
        private val realm: Realm,
        private val pixelState:PixelState,
        private val callback: (Boolean) -> Unit
) : Function1<PixelState?, Unit> {

    /**
     * A null stored inserts through RealmTransaction (mode 1); otherwise PixelStateUpdateTransaction
     * runs and PixelStateSaveCallback reports success.
     */
    override fun invoke(stored: PixelState?) {

        if (stored == null) {
            val transaction = RealmTransaction(pixelState, 1)

            val listener = PixelStateSaveCallback(callback, pixelState)

            // An error during insertion reaches the callback as false.
            val errorCallback = ErrorCallback(0, callback)

            realm.executeTransactionAsync(transaction, listener, errorCallback)

        } else {

                val query = PixelStateUpdateTransaction(
                        pixelState
                )

                val listener = PixelStateSaveCallback(
                        callback,
                        pixelState)

                // This sits in the error slot, so a failed update calls onError and reports false.
                val errorCallback = BooleanResultCallback(callback)

                realm.executeTransactionAsync(query,listener,errorCallback)

        }
    }

}
