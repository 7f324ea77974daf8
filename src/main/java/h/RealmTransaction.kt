package h

import io.reactivex.functions.Consumer
import io.realm.Realm
import net.lorsalin.allamazing.bean.ImageFile
import net.lorsalin.allamazing.bean.PixelState

/**
 * payload depends on use: a PixelState for mode 1 and a path string for any other mode in execute, and
 * a function for accept.
 */
class RealmTransaction(val payload: Any?, val mode: Int) : Consumer<Any?>, Realm.Transaction
{

    override fun execute(realm: Realm)
    {
        when (mode)
        {
            1 -> realm.copyToRealm(payload as PixelState)
            else ->
            {
                // Deletes the ImageFile stored under this path, only if one exists and is still
                // valid.
                val path = payload as String
                val file = realm.where(ImageFile::class.java)
                file.equalTo("path", path)
                val existing = file.findFirst() as ImageFile?
                if (existing != null && existing.isValid)
                {
                    existing.deleteFromRealm()
                }
            }
        }
    }

    override fun accept(o: Any?)
    {
        (payload as (Any?) -> Unit).invoke(o)
    }
}
