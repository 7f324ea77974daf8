package u4

import io.realm.Realm
import net.lorsalin.allamazing.bean.ImageFile

class ImageFileMissingAction(
        private val realm: Realm,
        private val imageFile: ImageFile,
        private val callback: (Boolean) -> Unit
) : Function1<ImageFile?, Unit> {

    /**
     * Acts only when stored is null; when an ImageFile is passed, nothing runs and callback is
     * never called.
     */
    override fun invoke(stored: ImageFile?) {

        if (stored == null) {

            val transaction = ImageFileRequest(
                    imageFile
            )

            // Success reports true; errors go to ErrorResultCallback.
            val requestCallback = BooleanResultCallback(callback)
            val errorCallback = ErrorResultCallback(callback)

            realm.executeTransactionAsync(
                    transaction,
                    requestCallback,
                    errorCallback
            )
        }
    }

}
