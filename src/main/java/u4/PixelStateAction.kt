package u4

import h.RealmTransaction
import io.realm.Realm
import net.lorsalin.allamazing.bean.PixelState

class PixelStateAction(
        private val version: Realm,
        private val name:PixelState,
        private val res: (Boolean) -> Unit
) : Function1<PixelState?, Unit> {

    /**
     * A null p1 inserts through RealmTransaction (mode 1); otherwise PixelStateUpdateTransaction
     * runs and PixelStateSaveCallback reports success.
     */
    override fun invoke(p1: PixelState?) {

        val callback = res

        val pixelState = name

        val realm = version

        if (p1 == null) {
            pixelState.path

            val transaction = RealmTransaction(pixelState, 1)

            val listener = PixelStateSaveCallback(callback, pixelState)

            // ErrorCallback reports false for any kind, so errors reach callback as false.
            val errorCallback = ErrorCallback(0, callback)

            // Runs asynchronously; callback is invoked later, not before invoke returns.
            realm.executeTransactionAsync(transaction, listener, errorCallback)

        } else {

                pixelState.path

                val query = PixelStateUpdateTransaction(
                        pixelState
                )

                val listener = PixelStateSaveCallback(
                        callback,
                        pixelState)

                val errorCallback = BooleanResultCallback(callback)

                realm.executeTransactionAsync(query,listener,errorCallback)

        }
    }

}
