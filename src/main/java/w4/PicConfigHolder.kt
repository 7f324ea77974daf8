/*
 * Holds picture configuration flags and name sets for the whole process. getCategories loads the
 * directory list from the bundled img/all.json asset with Gson the first time it is needed.
 */
package w4

import android.content.Context
import com.google.gson.Gson
import net.lorsalin.allamazing.bean.AllPicConfigBean

object PicConfigHolder {
    var dirList = listOf<String>()
    var showCreationTag = false
    var allPicVersion = -1
    var newPicVersion = -1
    var adPicVersion = -1
    var reasonLeave = -1
    var albumDotState = -1
    var previewSwitch = -1
    var soundEffect = -1
    var highlightSwitch = -1
    var bgmSwitch = -1

    val pendingSet = mutableSetOf<String>()
    var newPicSet = mutableSetOf<String>()

    fun getCategories(context: Context): List<String> {
        // An empty list triggers a reload, so a missing asset, an unparsable asset or an empty
        // dir_list is read again on every call.
        if (dirList.size <= 0) {
            val content = PixelImageUtils.readAsset(context, "img/all.json")
            val bean = content?.let { Gson().fromJson(it, AllPicConfigBean::class.java) }
            dirList = bean?.dir_list ?: listOf()
        }
        return dirList
    }


    var adPicSet = mutableSetOf<String>()
}
