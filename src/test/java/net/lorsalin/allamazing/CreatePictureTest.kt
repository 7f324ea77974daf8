/*
 * Takes generated photos through the picture-creation flow: CropActivity saves a square pre_ok.png
 * and starts CreateCamPicActivity, which turns a photo path into a saved picture that the creation
 * tab lists. The photos are two-colour PNGs written to the cache dir, so clustering and cropping
 * have a known answer. Other tests check that a deleted photo, a missing extra or a full disk
 * leave the screens usable; FullDiskBitmap makes Bitmap.compress fail on demand. @After calls
 * TabTestSupport.finish after each test.
 */
package net.lorsalin.allamazing

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.studio.pixel.colorart.R
import game.PixelPicture
import io.realm.Realm
import net.lorsalin.allamazing.TabTestSupport.idle
import net.lorsalin.allamazing.TabTestSupport.nextStarted
import net.lorsalin.allamazing.TabTestSupport.openTab
import net.lorsalin.allamazing.TabTestSupport.startMain
import net.lorsalin.allamazing.TabTestSupport.waitUntil
import net.lorsalin.allamazing.activity.CreateCamPicActivity
import net.lorsalin.allamazing.activity.CropActivity
import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.bean.ColorOriginEnum
import net.lorsalin.allamazing.bean.ColorPixelBean
import net.lorsalin.allamazing.bean.ImageFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyBitmap
import r4.CreationFragment
import w4.PixelClusterer
import w4.PixelImageUtils
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/** A photo becomes a colourable picture (crop, pixelate, save). */
@RunWith(RobolectricTestRunner::class)
class CreatePictureTest {
    private val app = RuntimeEnvironment.getApplication() as MyApplication

    @After
    fun close() = TabTestSupport.finish()

    /** A photo of two colours: red left half, blue right half. */
    private fun photo(name: String, width: Int, height: Int): File {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.RED)
            // clipRect limits the second drawColor to x from width / 2 on: at 300 wide, red covers
            // 0..149 and blue 150..299.
            clipRect(width / 2, 0, width, height)
            drawColor(Color.BLUE)
        }
        val file = File(app.cacheDir, name)
        // PNG is lossless, so the two colours reach the file exactly; use closes the stream even
        // if compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The crop screen as the creation tab opens it on [photo]. */
    private fun crop(photo: File): CropActivity =
        Robolectric.buildActivity(CropActivity::class.java, Intent(app, CropActivity::class.java).putExtra("extra_pic_path", photo.path)).setup().get()

    @Test
    fun clustererFindsTheColoursOfThePicture() {
        val clusterer = PixelClusterer()
        val colours = listOf(ColorPixelBean(250.0, 10.0, 10.0), ColorPixelBean(10.0, 10.0, 250.0))
        // 50 pixels alternating between the two colours: even indexes get the red one, odd the
        // blue one.
        repeat(50) { clusterer.addPixel(colours[it % 2]) }
        clusterer.generalCluster(6)
        // Clusters whose red is NaN are left out; the rest must be exactly the two input colours.
        val found = clusterer.clusters!!.filter { !it.r.isNaN() }.map { Triple(it.r, it.g, it.b) }.toSet()
        assertEquals(colours.map { Triple(it.r, it.g, it.b) }.toSet(), found)
        // Each pixel's assignment must index a cluster with its own colour's red.
        repeat(50) { assertEquals(colours[it % 2].r, clusterer.clusters!![clusterer.assignments[it]].r, 0.0) }

        // a point starting in the far group moves to the centroid it is nearest to: 2 joins 0 and 1
        val line = PixelClusterer().apply { listOf(0.0, 1.0, 2.0, 10.0, 11.0, 12.0, 100.0).forEach { addPixel(ColorPixelBean(it, 0.0, 0.0)) } }
        // Centroids start at the points 0, 2 and 100 with groups {0, 1}, {2, 10, 11, 12} and
        // {100}; the mean of the first group is 0.5 and of the second 8.75, so point 2 lies 1.5
        // from the first and 6.75 from the second and joins group 0.
        line.cluster(arrayListOf(line.points!![0], line.points!![2], line.points!![6]), 0,
            doubleArrayOf(0.0, 1.0, 0.0, 8.0, 9.0, 10.0, 0.0), intArrayOf(0, 0, 1, 1, 1, 1, 2))
        assertEquals(listOf(0, 0, 0, 1, 1, 1, 2), line.assignments.toList())
    }

    @Test
    fun aCropThatFailsLetsTheNextSaveTapCropAgain() {
        app.appState = 1
        val photo = photo("gone.png", 300, 200)
        val crop = crop(photo)
        // The file is deleted after the crop screen has opened on it, so the crop fails.
        photo.delete()
        crop.findViewById<View>(R.id.jq).performClick()
        // The saving flag must fall back to false after the failure, so a later click can crop
        // again.
        waitUntil("the failed crop to end") { !crop.cropView!!.saving }
    }

    @Test
    fun withoutAPhotoTheCreateScreenOpensAndSavesNoPicture() {
        app.appState = 1
        // No photo extra at all.
        val create = Robolectric.buildActivity(CreateCamPicActivity::class.java, Intent(app, CreateCamPicActivity::class.java)).setup().get()
        val save = create.findViewById<View>(R.id.ec)
        waitUntil("save button") { save.visibility == View.VISIBLE }
        save.performClick()
        // Saving without a photo leaves the screen open with its button enabled.
        assertFalse(create.isFinishing)
        assertTrue(save.isEnabled)
    }

    @Test
    @Config(shadows = [FullDiskBitmap::class])
    fun aSaveThatWritesNothingKeepsTheCreateScreen() {
        app.appState = 1
        // A 200 x 200 photo given as extra_pic_path_pre.
        val intent = Intent(app, CreateCamPicActivity::class.java).putExtra("extra_pic_path_pre", photo("pre.png", 200, 200).path)
        val create = Robolectric.buildActivity(CreateCamPicActivity::class.java, intent).setup().get()
        val save = create.findViewById<View>(R.id.ec)
        waitUntil("preview and save button") {
            save.visibility == View.VISIBLE && create.findViewById<android.widget.ImageView>(R.id.k9).drawable != null
        }
        // full is true only for the click; finally turns it off even if the click throws, since
        // the flag is static and shared by every test.
        FullDiskBitmap.full = true
        try {
            save.performClick()
        } finally {
            FullDiskBitmap.full = false
        }
        assertFalse(create.isFinishing)
        assertTrue(save.isEnabled)
    }

    @Test
    fun cropSavesASquarePreOkAndOpensTheCreateScreen() {
        app.appState = 1
        // A 300 x 200 photo, so a square result shows that the crop made it square.
        val crop = crop(photo("photo.png", 300, 200))
        crop.findViewById<View>(R.id.jq).performClick()
        val next = nextStarted(crop)
        assertEquals(CreateCamPicActivity::class.java.name, next.component!!.className)
        // The crop must write pre_ok.png under the create-dir prefix and pass that same path on.
        val preOk = PixelImageUtils.internalCreateDirPrefix() + "pre_ok.png"
        assertEquals(preOk, next.getStringExtra("extra_pic_path_pre"))
        val saved = BitmapFactory.decodeFile(preOk)
        assertEquals(saved.width, saved.height)
        assertTrue(crop.isFinishing)
    }

    @Test
    fun createScreenMakesAColourablePictureFromThePhoto() {
        val main = startMain()
        // Tab index 2 is opened before the save, so its list can be checked afterwards.
        val tab = openTab<CreationFragment>(main, 2)
        val pre = photo("pre.png", 200, 200)
        val intent = Intent(app, CreateCamPicActivity::class.java).putExtra("extra_pic_path_pre", pre.path)
        val create = Robolectric.buildActivity(CreateCamPicActivity::class.java, intent).setup().get()
        val save = create.findViewById<View>(R.id.ec)
        waitUntil("preview and save button") {
            save.visibility == View.VISIBLE && create.findViewById<android.widget.ImageView>(R.id.k9).drawable != null
        }
        save.performClick()
        assertTrue(create.isFinishing)
        // The tab's list fills asynchronously; waitUntil polls until the saved picture appears.
        waitUntil("picture listed") { tab.states!!.isNotEmpty() }
        idle()

        // single() also asserts that exactly one ImageFile row exists.
        val row = Realm.getDefaultInstance().where(ImageFile::class.java).findAll().single()
        assertTrue(row.path.startsWith("my_create/"))
        assertEquals(ColorOriginEnum.CAMERA.ordinal, row.origin)
        assertEquals(row.path, tab.states!![0].path)
        val picture = BitmapFactory.decodeFile(PixelImageUtils.internalDirPath() + row.path)
        // The saved picture file decodes at 70 x 70 from the 200 x 200 photo and yields numbered
        // cells.
        assertEquals(70, picture.width)
        assertEquals(70, picture.height)
        assertTrue(PixelPicture(row.path, null).numberedCells.isNotEmpty())
    }
}

/** A full disk: while [full], compress writes nothing and returns false, as Android's does when the write fails. */
@Implements(Bitmap::class)
class FullDiskBitmap : ShadowLegacyBitmap() {
    /**
     * While full, returns false without writing; otherwise Robolectric's legacy bitmap shadow
     * compresses as usual.
     */
    @Implementation
    override fun compress(format: Bitmap.CompressFormat, quality: Int, stream: OutputStream): Boolean =
        !full && super.compress(format, quality, stream)

    /**
     * A static flag, so the test sets it without holding the shadow instance Robolectric created.
     */
    companion object {
        var full = false
    }
}
