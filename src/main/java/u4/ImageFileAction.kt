/*
 * Persists an ImageFile in the background, choosing the transaction by whether a stored copy was
 * found. With none, it copies the object into Realm; with one, it runs SharedCallback. Both paths
 * report true to the callback on success and false on error.
 */
package u4

import io.realm.Realm
import net.lorsalin.allamazing.bean.ImageFile
import o4.SharedCallback

class ImageFileAction(
        private val realm: Realm,
        private val imageFile: ImageFile,
        private val callback: (Boolean) -> Unit
) : Function1<ImageFile?, Unit> {

    /**
     * A null stored writes through ImageFileRequest with ErrorResultCallback; otherwise
     * SharedCallback runs as the transaction with BooleanResultCallback and ErrorResultCallback.
     */
    override fun invoke(stored: ImageFile?) {

        if (stored == null) {

            // Realm runs the transaction on a background thread and delivers the success or error
            // callback later on the calling looper thread.
            realm.executeTransactionAsync(
                    ImageFileRequest(imageFile),
                    BooleanResultCallback(callback),
                    ErrorResultCallback(callback)
            )

        } else {

            val transaction = SharedCallback(imageFile)

            val callBackResults = BooleanResultCallback(callback)

            val errorCallback = ErrorResultCallback(callback)

            realm.executeTransactionAsync(
                    transaction,
                    callBackResults,
                    errorCallback
            )

        }
    }

}
