package h

import io.realm.androidx_2
import net.lorsalin.allamazing.bean.ImageFile
import net.lorsalin.allamazing.bean.PixelState
import per.wsj.library.AndRatingBar
import q2.name_2

/**
 * payload depends on use: a PixelState for mode 1 and a path string for any other mode in xml, and
 * a function for accept.
 */
class RealmTransaction(val payload: Any?, val mode: Int) : name_2<Any?>, androidx_2.xml_2, AndRatingBar.xml_2
{

    override fun xml(realm: androidx_2)
    {
        when (mode)
        {
            1 -> realm.class__3(payload as PixelState)
            else ->
            {
                // Deletes the ImageFile stored under this path, only if one exists and is still
                // valid.
                val path = payload as String
                val file = realm.activity(ImageFile::class.java)
                file.version("path", path)
                val existing = file.xmlns() as ImageFile?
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
