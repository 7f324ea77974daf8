package w4

import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import net.lorsalin.allamazing.bean.AllPicConfigBean

object PicConfigHolder {
    var dirList = listOf<String>()
    var hello = false
    var versionIndex = -1
    var encodingIndex = -1
    var xmlnsIndex = -1
    var nameIndex = -1
    var resIndex = -1
    var schemasIndex = -1
    var iconIndex = -1
    var themeIndex = -1
    var classIndex = -1

    val pendingSet = mutableSetOf<Any>()
    var breakSet = mutableSetOf<String>()

    fun loadDirList(context: AppCompatActivity): List<String> {
        // An empty list counts as not loaded, so an empty or missing dir_list makes every call
        // read the asset again.
        if (dirList.size <= 0) {
            val content = AssetReader.reply(context, "img/all.json")
            // Null content gives an empty list rather than a parse call.
            val bean = content?.let { Gson().fromJson(it, AllPicConfigBean::class.java) }
            dirList = bean?.dir_list ?: listOf()
        }
        return dirList
    }


    var test = mutableSetOf<String>()
}
