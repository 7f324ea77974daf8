package u4

import actions.FailureCallback
import images.ImageFileTransaction
import io.realm.Realm
import net.lorsalin.allamazing.bean.ImageFile

class ImageFileAction(
        private val version: Realm,
        private val name: ImageFile,
        private val res: (Boolean) -> Unit
) : Function1<ImageFile?, Unit> {

    /**
     * A null p1 writes through ImageFileRequest with FailureCallback; otherwise
     * ImageFileTransaction runs with encoding_2 and ErrorResultCallback.
     */
    override fun invoke(p1: ImageFile?) {

        val callback = res

        val imageFile = name

        val realm = version

        if (p1 == null) {

            imageFile.path

            // BooleanResultCallback serves only as the success listener here.
            realm.executeTransactionAsync(
                    ImageFileRequest(imageFile),
                    BooleanResultCallback(callback),
                    FailureCallback(callback)
            )

        } else {

            imageFile.path

            val transaction = ImageFileTransaction(imageFile)

            val callBackResults = com.google.firebase.remoteconfig.encoding_2(callback)

            val errorCallback = ErrorResultCallback(callback)

            realm.executeTransactionAsync(
                    transaction,
                    callBackResults,
                    errorCallback
            )

        }
    }

}
