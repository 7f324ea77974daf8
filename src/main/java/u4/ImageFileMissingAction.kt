package u4

import io.realm.Realm
import net.lorsalin.allamazing.bean.ImageFile

class ImageFileMissingAction(
        private val version: Realm,
        private val name: ImageFile,
        private val res: (Boolean) -> Unit
) : Function1<ImageFile?, Unit> {

    /**
     * Acts only when p1 is null; when an ImageFile is passed, nothing runs and res is never
     * called.
     */
    override fun invoke(p1: ImageFile?) {

        if (p1 == null) {

            val imageFile = name

            imageFile.path

            val requestRealm = ImageFileRequest(
                    imageFile
            )

            val realm = version

            val callback = res
            // Success reports true; errors go to ErrorResultCallback.
            val requestCallback = BooleanResultCallback(callback)
            val errorCallback = ErrorResultCallback(callback)

            realm.executeTransactionAsync(
                    requestRealm,
                    requestCallback,
                    errorCallback
            )
        }
    }

}
