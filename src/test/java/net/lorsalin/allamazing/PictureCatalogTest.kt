/*
 * Checks the picture catalog against the JSON configs in the assets: the category list in
 * img/all.json, each category's pic_list in its own config.json, and that every listed picture
 * decodes. list() reads one JSON array of strings from an asset file. The recommend config names
 * paths relative to img/, while the other configs name files inside their own category folder.
 */
package net.lorsalin.allamazing

import android.content.Context
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import w4.PicConfigHolder
import w4.PictureLoader

/** The categories and each category's pictures come from the assets, in their config's order. */
@RunWith(RobolectricTestRunner::class)
class PictureCatalogTest {

    /**
     * Throws if the asset file or the key is missing, so a renamed config fails the test.
     */
    private fun list(context: Context, file: String, key: String): List<String> {
        val array = JSONObject(context.assets.open(file).bufferedReader().readText()).getJSONArray(key)
        return List(array.length()) { array.getString(it) }
    }

    @Test
    fun categoriesAndPicturesFollowTheirConfigs() {
        val context = RuntimeEnvironment.getApplication()
        // Emptied before the call, so the result must come from the assets and equal all.json's
        // dir_list.
        PicConfigHolder.dirList = listOf()
        val categories = PicConfigHolder.getCategories(context)
        assertEquals(list(context, "img/all.json", "dir_list"), categories)

        val listed = ArrayList<String>()
        // all and recommend are built from other categories' pictures, so they are checked
        // separately below.
        for (category in categories.filter { it != "all" && it != "recommend" }) {
            val pictures = PictureLoader.loadCategory(context, category)
            val expected = list(context, "img/$category/config.json", "pic_list").map { "img/$category/$it" }
            assertEquals(expected, pictures.map { it.path })
            pictures.forEach {
                assertEquals(category, it.category)
                // The path is the assertion message, naming the picture that failed to decode.
                assertNotNull(it.path, PictureLoader.decodeBitmap(context, it.path))
            }
            listed.addAll(expected)
        }
        // "recommend" names pictures of other categories; "all" holds every listed picture.
        assertEquals(list(context, "img/recommend/config.json", "pic_list").map { "img/$it" },
            PictureLoader.loadCategory(context, "recommend").map { it.path })
        // Sorted on both sides: all must hold every listed picture, in any order.
        assertEquals(listed.sorted(), PictureLoader.loadCategory(context, "all").map { it.path }.sorted())
        assertEquals(0, PictureLoader.loadCategory(context, "missing").size) // no img/missing/config.json
    }
}
