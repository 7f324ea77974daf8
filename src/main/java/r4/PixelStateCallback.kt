/*
 * Applies the updated state of one creation, found by its path, in two places. It builds an
 * ImageFile with the new origin and time stamp and queries Realm asynchronously for the stored
 * record, and a listener hands the record to the saver. It also copies the data into each matching
 * list entry, then re-sorts the list and refreshes the adapter and red dot. Null does nothing.
 */
package r4

import io.realm.Realm
import net.lorsalin.allamazing.bean.ImageFile
import net.lorsalin.allamazing.bean.PixelState
import u4.ImageFileChangeListener
import u4.ImageFileAction

internal class PixelStateCallback(
    private val path: String,
    private val fragment: CreationFragment
) : (PixelState?) -> Unit {
    override fun invoke(data: PixelState?) {
        data?.let {
            val file = ImageFile(path)
            file.origin = data.origin
            file.timeStamp = data.timeStamp
            val realm: Realm = fragment.getRealm()
            val saver = ImageFileAction(realm, file, IgnoreBooleanCallback)
            // Looks up the stored record for the file's path asynchronously
            val query = realm.where(ImageFile::class.java)
            query.equalTo("path", file.path)
            val result = query.findFirstAsync()
            result.addChangeListener(ImageFileChangeListener(0, result, saver))
            val array = fragment.states!!

            var i = 0
            val len = array.size
            while (i < len) {
                if (path == array[i].path) {
                    array[i].copyData(data)
                    // Sorting a single element is skipped, and sorting never changes the size, so
                    // len stays a valid bound.
                    if (array.size > 1) array.sortWith(
                        PixelStateComparator()
                    )

                    fragment.adapter!!.notifyDataSetChanged()

                    CreationFragment.updateRedDot(fragment)
                }
                i++
            }
        }
    }
}
