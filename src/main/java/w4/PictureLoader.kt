/*
 * Builds lists of PixelState picture paths from the JSON configs under the app's img assets, and
 * decodes single pictures to bitmaps. loadCategory reads img/<category>/config.json through
 * readPicList and prefixes each listed name with its folder. The "all" category instead reads
 * img/all.json and merges the other listed categories in random order. decodeBitmap turns one such
 * path, or a saved file path, into a Bitmap.
 */
package w4

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import net.lorsalin.allamazing.bean.AllPicConfigBean
import net.lorsalin.allamazing.bean.PicConfigBean
import net.lorsalin.allamazing.bean.PixelState

object PictureLoader {

    @JvmStatic
    @Throws(IOException::class)
    fun loadCategory(context: Context, cateName: String): ArrayList<PixelState> {
        val modelList: ArrayList<PixelState> = ArrayList()
        if ("all" == cateName) {
            //noinspection ConstantConditions
            var json: String? = PixelImageUtils.readAsset(context, "img/all.json")
            var bean = Gson().fromJson(json, AllPicConfigBean::class.java)
            // A null bean from empty or null JSON gives no directories and so an empty result.
            var dirList: List<String> = bean?.dir_list ?: ArrayList()

            for (i in 0 until dirList.size) {
                // Skipping "all" stops the call from recursing into itself, and "recommend"
                // pictures stay out of the merged list.
                if (dirList[i] != "all" && dirList[i] != "recommend") {
                    modelList.addAll(loadCategory(context, dirList[i]))
                }
            }

            var tModelList = ArrayList<PixelState>()
            // The merged list is reshuffled on every call, so its order differs each time.
            tModelList.addAll(modelList.shuffled())
            return tModelList
        }
        var picList :List<String> = ArrayList()
        // A missing or unreadable config yields an empty list here instead of an exception.
        try {
            picList = readPicList(context, cateName)
        } catch (e: IOException) {
        }
        // "recommend" pictures sit directly under img, so "a.png" becomes "img/a.png", while
        // category "animal" gives "img/animal/a.png".
        var cateDirName = if ("recommend" == cateName) {
            ""
        } else "$cateName${File.separator}"
        for (i in picList.indices) {
            val path = "img${File.separator}$cateDirName${picList[i]}"
            modelList.add(PixelState(path))
        }

        return modelList
    }


    @JvmStatic
    @Throws(IOException::class)
    fun readPicList(context: Context, cateName: String): List<String> {
        val fileName = "img${File.separator}$cateName${File.separator}config.json"
        val json = PixelImageUtils.readAsset(context, fileName)
        val picConfig: PicConfigBean? = Gson().fromJson(json, PicConfigBean::class.java)
        // A null Gson result, such as from null JSON, becomes an empty list.
        if (picConfig != null) {
            return picConfig.pic_list
        } else {
            return ArrayList()
        }
    }

    @JvmStatic
    fun decodeBitmap(context: Context, filePath: String): Bitmap? {
        var inputStream: InputStream? = null
        var decodeBitmap: Bitmap? = null
        try {
            // Paths that pass the "my_create" checks are read from the file system, joined to
            // PixelImageUtils.internalDirPath() in one case. All others are read from the app's assets.
            if (filePath.indexOf("my_create") != -1) {
                inputStream = if (filePath.startsWith("my_create")) {
                    FileInputStream(PixelImageUtils.internalDirPath() + filePath)
                } else {
                    FileInputStream(filePath)
                }
            } else {
                inputStream = context.assets.open(filePath)
            }
            decodeBitmap = BitmapFactory.decodeStream(inputStream)
        } catch (e: IOException) {
        }finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
            }

        }
        // Null is returned when the file or asset can't be opened or BitmapFactory can't decode
        // it; the stream is closed in either case.
        return decodeBitmap
    }


}
