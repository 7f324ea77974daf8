/*
 * Robolectric tests drive ShareActivity for one fixed picture path. They cover the replay of a
 * stored colouring record, the grey picture shown without one, writing a PNG through the
 * MediaStore, the share chooser, navigation, and unlocking a recommended picture through the
 * rewarded-ad popups. Each test seeds state as Realm rows or AppSettings entries, opens the screen
 * with open(), and then runs the main looper through TabTestSupport until asynchronous work has
 * settled. The @Before and @After pair deletes the picture's record and tears the activity down,
 * because rows outlive a test. Tests that write files call gallery() before open(), so the
 * permissions and the output stream already exist when the screen acts.
 */
package net.lorsalin.allamazing

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.studio.pixel.colorart.R
import game.PixelPicture
import io.realm.Realm
import net.lorsalin.allamazing.TabTestSupport.idle
import net.lorsalin.allamazing.TabTestSupport.item
import net.lorsalin.allamazing.TabTestSupport.popup
import net.lorsalin.allamazing.TabTestSupport.nextStarted
import net.lorsalin.allamazing.TabTestSupport.store
import net.lorsalin.allamazing.TabTestSupport.waitUntil
import net.lorsalin.allamazing.activity.ExportActivity
import net.lorsalin.allamazing.activity.MainActivity
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.PixelState
import net.lorsalin.allamazing.view.UnlockPicPopup
import net.lorsalin.allamazing.view.WatchAdsForPicPopup
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import w4.AppSettings
import w4.PicConfigHolder
import java.io.File
import java.io.FileOutputStream

/** The share screen of a saved picture, and the notification tap through ExportActivity. */
@RunWith(RobolectricTestRunner::class)
class ShareScreenTest {
    /**
     * The one picture the tests seed and open. forgetRecord deletes rows only by this path, so a
     * test that adds other paths or sets must undo them itself, as the locked-picture test does in
     * its finally block.
     */
    private val path = "img/animal/cat.png"
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    /**
     * Kept so that close() can drive the screen through pause, stop and destroy. It stays null
     * when a test never calls open().
     */
    private var controller: ActivityController<ShareActivity>? = null

    @Before
    fun launched() {
        // Launch state 1 is the value the splash path leaves. StartFlowTest shows that the main
        // and settings screens, opened at -1, finish at once and go back to the splash.
        app.appState = 1
        // Runs before each test as well as after it, so that no test relies on the previous one's
        // close() having removed the record.
        forgetRecord()
        // FileProvider keeps the roots of the first test that used it; each test has new storage dirs.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun close() {
        // The safe-call chain does nothing when no screen was opened, and each step returns the
        // controller for the next.
        controller?.pause()?.stop()?.destroy()
        forgetRecord()
    }

    /** The Realm stand-in's rows live as long as the process: no record of the picture before or after a test. */
    private fun forgetRecord() {
        // The deletion is queued as an async transaction without callbacks. The idle() call below
        // then runs the main looper, so the queued work is done before the caller goes on.
        Realm.getDefaultInstance().executeTransactionAsync({ realm ->
            realm.where(PixelState::class.java).equalTo("path", path).findAll().deleteAllFromRealm()
        }, null, null)
        idle()
    }

    /** Saves a half-coloured record of the picture; returns the painted cells in painting order. */
    private fun halfColoured(): List<Int> {
        // Cell indices come in the picture's numbering order, and the first half counts as
        // painted. For example, 10 cells give 5 painted, and 7 cells give 3 because of integer
        // division.
        val cells = PixelPicture(path, null).numberedCells.map { it.index }
        val painted = cells.take(cells.size / 2)
        store(PixelState(path).apply {
            state = 1
            pixelSize = cells.size
            // The prefix and suffix turn the indices into JSON array text, such as "[3,4,9]" for
            // three cells.
            pixelOrderJson = painted.joinToString(",", "[", "]")
        })
        return painted
    }

    private fun open(): ShareActivity {
        // The screen finds its picture through the "path" extra.
        val intent = Intent(app, ShareActivity::class.java).putExtra("path", path)
        // setup() takes the activity through create, start, resume and visible before the looper
        // is idled.
        controller = Robolectric.buildActivity(ShareActivity::class.java, intent).setup()
        idle()
        return controller!!.get()
    }

    /** Storage granted; the MediaStore insert writes its file at RELATIVE_PATH/DISPLAY_NAME, as on a device. */
    private fun gallery() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val resolver = shadowOf(app.contentResolver)
        // Pins the ids given to inserts, so that the URI the screen writes to is the one the
        // supplier below is registered for.
        resolver.setNextDatabaseIdForInserts(0)
        resolver.registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)) {
            // Reads the ContentValues of the latest insert, so the file gets whatever folder and
            // name the screen chose. The two values are joined with no separator, so RELATIVE_PATH
            // must end in one, as in "DCIM/PixelColor/" + "..._share.png".
            val values = resolver.insertStatements.last().contentValues
            val file = File(Environment.getExternalStorageDirectory(),
                values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
            // FileOutputStream cannot create missing directories, so they are made first.
            file.parentFile!!.mkdirs()
            FileOutputStream(file)
        }
    }

    @Test
    fun showsTheSavedPictureAndReplaysItToTheLastFrame() {
        val painted = halfColoured()
        val share = open()
        // The background image holds a bitmap here even though, with a record, the next test shows
        // it hidden.
        assertNotNull((share.binding.backgroundImage.drawable as BitmapDrawable).bitmap)
        // the play button comes back when the replay has reached its last frame
        waitUntil("replay played") { share.playerReady && share.binding.coverImage.visibility == View.VISIBLE }
        // There is one frame per painted cell, counted from 0. So 5 painted cells end on frame 4.
        assertEquals(painted.size - 1, share.binding.videoView.currentFrame)
        assertEquals(View.GONE, share.binding.lottieView.visibility)

        // The click hides the cover and replays the picture. The wait needs the cover back, and
        // the frame check proves the replay reached the end again.
        share.binding.coverImage.performClick()
        assertEquals(View.GONE, share.binding.coverImage.visibility)
        waitUntil("replayed again") { share.binding.coverImage.visibility == View.VISIBLE }
        assertEquals(painted.size - 1, share.binding.videoView.currentFrame)
        // the replay is drawn on its own background colour
        val fills = ArrayList<Int>()
        // A Canvas subclass records every drawColor call that the view's draw makes. Only the last
        // one is compared, so another fill drawn after the background would change the result.
        share.binding.videoView.draw(object : Canvas() { override fun drawColor(color: Int) { fills += color } })
        assertEquals(Color.parseColor("#EDF8FF"), fills.last())
    }

    @Test
    fun withARecordTheReplayViewIsTheOneShown() {
        halfColoured()
        val share = open()
        assertEquals(View.GONE, share.binding.backgroundImage.visibility)
        assertEquals(View.VISIBLE, share.binding.videoView.visibility)
    }

    @Test
    fun withoutARecordTheGreyPictureIsShown() {
        val share = open()
        val bitmap = (share.binding.backgroundImage.drawable as BitmapDrawable).bitmap
        // Scans the middle row and keeps only fully opaque pixels, so transparent margins do not
        // count. The emptiness check stops a fully transparent row from passing the grey check
        // vacuously.
        val grey = (0 until bitmap.width).map { bitmap.getPixel(it, bitmap.height / 2) }.filter { Color.alpha(it) == 255 }
        assertTrue(grey.isNotEmpty())
        assertTrue(grey.all { Color.red(it) == Color.green(it) && Color.green(it) == Color.blue(it) })
        assertEquals(View.VISIBLE, share.binding.backgroundImage.visibility)
        assertEquals(View.GONE, share.binding.coverImage.visibility)
        assertEquals(View.GONE, share.binding.lottieView.visibility)
    }

    @Test
    fun saveWritesAPngToTheGallery() {
        halfColoured()
        gallery()
        val share = open()
        share.findViewById<View>(R.id.ed).performClick()
        // single() fails on zero files or on more than one, so exactly one file must have been
        // written.
        val png = File(Environment.getExternalStorageDirectory(), "DCIM/PixelColor").listFiles()!!.single()
        assertTrue(png.name.endsWith("_share.png"))
        // ISO-8859-1 maps each byte to one char, so byte 0x89 survives the comparison with the PNG
        // signature.
        assertEquals("\u0089PNG", String(png.readBytes().copyOf(4), Charsets.ISO_8859_1))
        assertNotNull(BitmapFactory.decodeFile(png.path))
        assertEquals(share.getString(R.string.g5), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareOpensAChooserWithTheContentUri() {
        halfColoured()
        gallery()
        val share = open()
        share.findViewById<View>(R.id.ef).performClick()
        val chooser = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", stream.scheme)
        // A content URI under this authority comes from FileProvider, which is why @Before clears
        // its cached roots.
        assertEquals(app.packageName + ".fileprovider", stream.authority)
    }

    @Test
    fun homeOpensTheMainScreen() {
        val share = open()
        share.findViewById<View>(R.id.e5).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(share).nextStartedActivity.component!!.className)
        assertTrue(share.isFinishing)
    }

    @Test
    fun backFinishesThroughTheInterstitial() {
        val share = open()
        share.findViewById<View>(R.id.du).performClick()
        // Finishing does not happen within the click, so the looper is run until it does.
        waitUntil("share screen finished") { share.isFinishing }
    }

    @Test
    fun lockedRecommendPictureIsUnlockedByTheRewardedAdAndOpened() {
        val locked = "img/flower/daisy.png"
        // Adding the path makes this recommended picture locked. The finally block removes it
        // because the set outlives the test.
        PicConfigHolder.adPicSet.add(locked)
        val events = TabTestSupport.Events().also { EventBus.getDefault().register(it) }
        try {
            val share = open()
            // The click below would not reach a reward before the ad has been requested.
            waitUntil("rewarded ad asked for") { share.rewardAd != null }
            // indexOfFirst returns -1 when the picture is absent, and item() then fails to find a
            // holder.
            val position = share.adapter.items.indexOfFirst { it.path == locked }
            item(share.binding.recyclerView, position).findViewById<View>(R.id.p9).performClick()
            popup<WatchAdsForPicPopup>(share).findViewById<View>(R.id.ei).performClick()
            // Earning the reward drops the path from the in-memory set and also from the
            // "adpic_list" entry checked next.
            waitUntil("reward earned") { !PicConfigHolder.adPicSet.contains(locked) }
            assertFalse(AppSettings.mmkv!!.decodeStringSet("adpic_list")!!.contains(locked))
            // Exactly one UPDATE_PIC_TAG event is posted, and its message is empty.
            assertEquals(listOf(""), events.paths(MessageEvent.MessageType.UPDATE_PIC_TAG))

            popup<UnlockPicPopup>(share).findViewById<View>(R.id.e0).performClick()
            assertEquals(MainActivity::class.java.name, shadowOf(share).nextStartedActivity.component!!.className)
            // The SHOW_ADS event carries the unlocked path.
            assertEquals(listOf(locked), events.paths(MessageEvent.MessageType.SHOW_ADS))
            assertTrue(share.isFinishing)
        } finally {
            EventBus.getDefault().unregister(events)
            PicConfigHolder.adPicSet.remove(locked)
        }
    }

    @Test
    fun recommendedPictureOpensOnTheMainScreenBroughtToTheFrontWhoseTabsAllSwitch() {
        val main = TabTestSupport.startMain()
        // Switches the main screen away from its first tab, so the later check that all tabs
        // switch starts from elsewhere.
        TabTestSupport.openTab<Fragment>(main, 2)
        val share = open()
        // Picks the first unlocked picture, so the click opens it without going through the ad
        // popups.
        val position = share.adapter.items.indexOfFirst { !PicConfigHolder.adPicSet.contains(it.path) }
        // Drops starts made so far, so that only the click's intents are collected below.
        shadowOf(app).clearNextStartedActivities()
        item(share.binding.recyclerView, position).findViewById<View>(R.id.p9).performClick()
        idle(100)
        // Drains all the intents the app started and reverses them. The destructuring then takes
        // the first as the main-screen intent and the second as the colouring one.
        val (home, picture) = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
        // As the system does: a singleTask screen that exists gets the intent; otherwise a second one is made.
        val front = if (app.packageManager.getActivityInfo(home.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // The existing main screen receives the intent through onNewIntent instead of a new
            // instance being built.
            main.also { TabTestSupport.controller!!.newIntent(home) }
        } else {
            Robolectric.buildActivity(MainActivity::class.java, home).setup().get()
        }
        assertEquals(PixelColoringActivity::class.java.name, picture.component!!.className)
        assertEquals(share.adapter.items[position].path, picture.getStringExtra("path"))
        listOf(1, 2, 3, 0).forEach { assertNotNull(TabTestSupport.openTab<Fragment>(front, it)) }
        // Destroys the main screen so that its shared pages are free for the next test.
        TabTestSupport.finish()
    }

    @Test
    fun notificationTapGoesThroughExportToTheMainScreen() {
        val export = Robolectric.buildActivity(ExportActivity::class.java).setup().get()
        // ExportActivity forwards to the main screen, through nextStarted's polling, and finishes.
        assertEquals(MainActivity::class.java.name, nextStarted(export).component!!.className)
        assertTrue(export.isFinishing)
    }
}
