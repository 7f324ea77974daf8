/*
 * A Realm transaction that inserts a copy of the given ImageFile into the executing Realm.
 */
package u4

import io.realm.Realm
import net.lorsalin.allamazing.bean.ImageFile

class ImageFileRequest(
        private val imageFile: ImageFile
) : Realm.Transaction {

    override fun execute(realm: Realm) {

       realm.copyToRealm(imageFile)
    }
}
