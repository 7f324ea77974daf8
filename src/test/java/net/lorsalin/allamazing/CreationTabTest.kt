/*
 * Robolectric tests drive the creation tab of the main screen: each test seeds pictures and
 * records, opens the tab, waits for its list to fill, then clicks views or posts events and checks
 * the list, the views and the activities started. picture() writes a small PNG under the internal
 * creation directory and stores its ImageFile with a camera origin and a timestamp, so list order
 * can be checked by time. Events go through the default EventBus, the way the app's own screens
 * post them. Started activities and permission requests are read back from the Robolectric shadow
 * of the main activity.
 */
package net.lorsalin.allamazing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.studio.pixel.colorart.R
import net.lorsalin.allamazing.TabTestSupport.assertStarts
import net.lorsalin.allamazing.TabTestSupport.idle
import net.lorsalin.allamazing.TabTestSupport.item
import net.lorsalin.allamazing.TabTestSupport.nextStarted
import net.lorsalin.allamazing.TabTestSupport.openTab
import net.lorsalin.allamazing.TabTestSupport.pixelStates
import net.lorsalin.allamazing.TabTestSupport.popup
import net.lorsalin.allamazing.TabTestSupport.startMain
import net.lorsalin.allamazing.TabTestSupport.store
import net.lorsalin.allamazing.TabTestSupport.waitUntil
import net.lorsalin.allamazing.TabTestSupport.work
import net.lorsalin.allamazing.activity.CropActivity
import net.lorsalin.allamazing.activity.MainActivity
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.bean.ColorOriginEnum
import net.lorsalin.allamazing.bean.ImageFile
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.view.CustomPopup
import net.lorsalin.allamazing.view.WorkPopup
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import r4.CreationFragment
import w4.AppSettings
import w4.PixelImageUtils
import java.io.File
import java.io.FileOutputStream

/** The creation tab (list, camera and album buttons, the item popup). */
@RunWith(RobolectricTestRunner::class)
class CreationTabTest {
    /**
     * Set by creation(), and read by the badge, popup and started-activity checks, so a test must
     * call creation() before using it.
     */
    private lateinit var main: MainActivity

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    fun close() = TabTestSupport.finish()

    /**
     * Writes an 8x8 PNG at the internal dir plus the relative path, stores its ImageFile and
     * returns the relative path, which is the form the tab's states report. The creation directory
     * is made first because FileOutputStream fails when the folder is missing.
     */
    private fun picture(name: String, time: Long): String {
        val path = "my_create/$name"
        File(PixelImageUtils.internalCreateDirPath()).mkdirs()
        FileOutputStream(PixelImageUtils.internalDirPath() + path).use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The timestamp decides list order: in the first test, new at 200 is listed before old at
        // 100.
        store(ImageFile(path).apply { origin = ColorOriginEnum.CAMERA.ordinal; timeStamp = time })
        return path
    }

    private fun creation(): CreationFragment {
        main = startMain()
        // The generic type and index 2 select the creation tab.
        val tab = openTab<CreationFragment>(main, 2)
        idle(100)
        tab.lastClickTime = 0 // the tab is one shared instance: a click of an earlier test must not hold this one back
        return tab
    }

    /**
     * The relative paths in the tab's current order; throws if states is still null.
     */
    private fun paths(tab: CreationFragment) = tab.states!!.map { it.path }

    @Test
    fun listShowsCreationsNewestFirstWithProgressAndBadge() {
        store(work("my_create/old", 2, coloured = 4))
        val old = picture("old", 100)
        val new = picture("new", 200)
        // Pictures and works are stored before the tab opens, so its first load already sees them.
        val tab = creation()
        waitUntil("list") { tab.states!!.size == 2 }
        assertEquals(listOf(new, old), paths(tab))
        // old sorts second by time, and its stored work with coloured = 4 gives it state 2.
        assertEquals(2, tab.states!![1].state)
        assertEquals(View.GONE, tab.emptyView!!.visibility)
        // The badge is looked up on the main activity, not inside the tab.
        val badge = main.findViewById<TextView>(R.id.v2)
        assertEquals("1", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
    }

    @Test
    fun colouringACreationShowsItsNewProgressInTheList() {
        val made = picture("made", 100)
        val tab = creation()
        waitUntil("list") { tab.states!!.size == 1 }
        // what the colouring screen does on leaving: save the record, then post UPDATE_COLORING
        store(work(made, 1, coloured = 2, size = 4, time = 300).apply { origin = ColorOriginEnum.CAMERA.ordinal })
        // The path in the event names the row to refresh; the new work has 2 of 4 cells coloured,
        // so the row must read 2 / 4 = 50.0%.
        EventBus.getDefault().post(MessageEvent(made, MessageEvent.MessageType.UPDATE_COLORING))
        waitUntil("progress") { tab.states!![0].state == 1 }
        assertEquals("50.0%", item(tab.recyclerView!!, 0).findViewById<TextView>(R.id.v0).text.toString())
    }

    @Test
    fun aNewViewOfTheTabShowsTheList() {
        picture("a", 100)
        val tab = creation()
        // Detaching destroys the tab's view and attaching builds a new one, so the new
        // RecyclerView must be given its adapter and items again.
        main.supportFragmentManager.beginTransaction().detach(tab).commitNow()
        main.supportFragmentManager.beginTransaction().attach(tab).commitNow()
        waitUntil("list") { tab.recyclerView!!.adapter?.itemCount == 1 }
    }

    @Test
    fun emptyListShowsEmptyViewUntilAPictureIsCreated() {
        val tab = creation()
        // Nothing is stored, so the empty view shows before any event arrives.
        assertEquals(View.VISIBLE, tab.emptyView!!.visibility)
        // CREATE_PIC carries a bare name; the tab is expected to list it as my_create/made with a
        // camera origin and hide the empty view.
        EventBus.getDefault().post(MessageEvent("made", MessageEvent.MessageType.CREATE_PIC))
        waitUntil("created picture listed") { tab.states!!.size == 1 }
        assertEquals(listOf("my_create/made"), paths(tab))
        assertEquals(ColorOriginEnum.CAMERA.ordinal, tab.states!![0].origin)
        assertEquals(View.GONE, tab.emptyView!!.visibility)
    }

    @Test
    fun cameraButtonTakesPhotoAndResultOpensCrop() {
        // Reports a camera to the package manager before the tab is created.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val tab = creation()
        tab.createButton!!.performClick()
        val capture = shadowOf(main).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        assertEquals(12001, capture.requestCode)
        assertTrue(capture.intent.hasExtra(MediaStore.EXTRA_OUTPUT))

        // The result comes back with no data, so the test writes pic_cam.png in the creation
        // directory itself; its absolute path is what the crop screen must receive.
        val photo = File(PixelImageUtils.internalCreateDirPath(), "pic_cam.png")
        photo.writeBytes(byteArrayOf(1))
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null)
        val crop = nextStarted(main)
        assertEquals(CropActivity::class.java.name, crop.component!!.className)
        assertEquals(photo.absolutePath, crop.getStringExtra("extra_pic_path"))
    }

    @Test
    fun albumButtonClearsDotAsksPermissionThenPicksAndOpensCrop() {
        val tab = creation()
        // The album dot starts visible; one click hides it and stores 1 under dot_album.
        assertEquals(View.VISIBLE, tab.albumRedDot!!.visibility)
        tab.importButton!!.performClick()
        assertEquals(View.GONE, tab.albumRedDot!!.visibility)
        assertEquals(1, AppSettings.mmkv!!.decodeInt("dot_album", 0))
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(11002, asked.requestCode)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        // Robolectric does not answer the request by itself, so the result is delivered by hand; a
        // zero-filled IntArray means every permission granted, since PERMISSION_GRANTED is 0.
        main.onRequestPermissionsResult(11002, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(12002, pick.requestCode)

        // A content URI in the result data is enough for the crop screen to start.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        assertEquals(CropActivity::class.java.name, nextStarted(main).component!!.className)
    }

    /**
     * Clicks the row's menu view and returns the popup the main activity now shows.
     */
    private fun itemPopup(tab: CreationFragment, position: Int): WorkPopup {
        item(tab.recyclerView!!, position).findViewById<View>(R.id.q7).performClick()
        return popup(main)
    }

    @Test
    fun itemPopupContinuesRedrawsSharesAndDeletes() {
        // Only a has a stored work, so with newest first b sits at index 0 and a at index 1 with
        // state 1.
        store(work("my_create/a", 1))
        val a = picture("a", 100)
        val b = picture("b", 200)
        val tab = creation()
        waitUntil("list") { tab.states!!.size == 2 && tab.states!![1].state == 1 }

        // Each action needs a fresh popup, because clicking an action starts an activity from the
        // one shown.
        itemPopup(tab, 1).findViewById<View>(R.id.e0).performClick()
        assertStarts(main, PixelColoringActivity::class.java, a)
        itemPopup(tab, 1).findViewById<View>(R.id.ef).performClick()
        assertStarts(main, ShareActivity::class.java, a)
        // This action also starts colouring, but first drops a's stored state, so its row falls
        // back to state 0.
        itemPopup(tab, 1).findViewById<View>(R.id.e_).performClick()
        assertStarts(main, PixelColoringActivity::class.java, a)
        assertTrue(pixelStates().none { it.path == a })
        assertEquals(0, tab.states!![1].state)

        // Deleting asks for confirmation in a CustomPopup; its left button confirms, after which
        // b's file and its ImageFile record must both be gone.
        itemPopup(tab, 0).findViewById<View>(R.id.e1).performClick()
        popup<CustomPopup>(main).findViewById<View>(R.id.btn_left).performClick()
        waitUntil("deleted") { tab.states!!.size == 1 }
        assertEquals(listOf(a), paths(tab))
        assertFalse(File(PixelImageUtils.internalDirPath() + b).exists())
        assertTrue(Realm.getDefaultInstance().where(ImageFile::class.java).findAll().none { it.path == b })
    }
}
