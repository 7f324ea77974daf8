/*
 * Robolectric tests for the settings screen and what it opens: switches, language choice, guide
 * popup, policy page, share chooser, the reminder worker and the test screen. launch() records
 * each activity controller so the @After step closes them newest first and then drains the main
 * looper. appState is set to 1 before each test, and MMKV through AppSettings is the store the
 * assertions read. The reminder worker is built with direct executors, so doWork runs on the test
 * thread.
 */
package net.lorsalin.allamazing

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.kyleduo.switchbutton.SwitchButton
import com.studio.pixel.colorart.R
import java.io.File
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executor
import net.lorsalin.allamazing.activity.CreateCamPicActivity
import net.lorsalin.allamazing.activity.ExportActivity
import net.lorsalin.allamazing.activity.GuideActivity
import net.lorsalin.allamazing.activity.LanguageActivity
import net.lorsalin.allamazing.activity.MainActivity
import net.lorsalin.allamazing.activity.SettingActivity
import net.lorsalin.allamazing.activity.SplashActivity
import net.lorsalin.allamazing.activity.TestActivity
import net.lorsalin.allamazing.activity.WebViewActivity
import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.push.NotificationTask
import net.lorsalin.allamazing.view.GuidePopup
import o4.AppOpenAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import w4.AppSettings
import w4.PicConfigHolder
import w4.PixelImageUtils

/** Settings, language, guide popup, policy page, share row, reminder notification, test screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A getter, so each use fetches the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication
    private val kv get() = AppSettings.mmkv!!
    /**
     * Every controller built by launch, closed in reverse order after the test.
     */
    private val started = mutableListOf<ActivityController<*>>()

    @Before
    fun passedSplash() {
        // Set before any activity starts; the language test expects 1 again after going back to
        // the main screen.
        app.appState = 1
    }

    @After
    fun destroyActivities() {
        // Newest first, so an activity is closed before the one that opened it.
        started.asReversed().forEach { it.close() }
        idle()
    }

    /**
     * Advances the paused main looper by ms and runs what falls due; 0 runs only tasks due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * setup() takes the activity to resumed, and idle() then runs the posts made while starting.
     */
    private fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().also { started += it; idle() }.get()

    /**
     * Pops the next started intent and fails with the starting activity's name if none was
     * started.
     */
    private fun next(from: Activity, cls: Class<*>): Intent {
        val intent = shadowOf(from).nextStartedActivity
        assertNotNull("${from.javaClass.simpleName} started nothing", intent)
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    private fun worker(): NotificationTask {
        // Runs each task on the caller's thread, so the worker's work finishes before doWork
        // returns.
        val direct = Executor { it.run() }
        // The tag tag_notify_unfinish and run attempt 0 go into the parameters; the progress and
        // foreground updaters return futures that never complete.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, listOf("tag_notify_unfinish"),
            WorkerParameters.RuntimeExtras(), 0, direct, WorkManagerTaskExecutor(direct),
            WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create<Void>() },
            { _, _, _ -> SettableFuture.create<Void>() })
        return NotificationTask(app, params)
    }

    private val notificationManager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun switchesShowStoredValuesAndStoreChangesWhereTheReadersLook() {
        // Only preview and bgm are written as 0; the other four keys stay as they are, and the
        // first check expects them shown on.
        kv.encode("switch_preview", 0)
        kv.encode("switch_bgm", 0)
        val ids = intArrayOf(R.id.sn, R.id.so, R.id.sp, R.id.sl, R.id.sm, R.id.sk)
        val keys = listOf("switch_hightlight", "switch_preview", "switch_vibrate", "switch_ani", "switch_effect", "switch_bgm")
        val settings = launch(SettingActivity::class.java)
        val switches = ids.map { settings.findViewById<SwitchButton>(it) }
        assertEquals(listOf(true, false, true, true, true, false), switches.map { it.isChecked })

        switches.forEach { it.toggle() }
        // Every toggle flips its key: preview and bgm become 1, the other four 0; default 1 in
        // decodeInt would expose a key that was never written.
        assertEquals(listOf(0, 1, 0, 0, 0, 1), keys.map { kv.decodeInt(it, 1) })
        // The colouring views and players read these caches first (MMKV only while a cache is -1).
        assertEquals(listOf(0, 1, 0, 1), with(PicConfigHolder) { listOf(highlightSwitch, previewSwitch, soundEffect, bgmSwitch) })

        // A new screen must read the toggled values back from MMKV.
        val again = launch(SettingActivity::class.java)
        assertEquals(listOf(false, true, false, false, false, true), ids.map { again.findViewById<SwitchButton>(it).isChecked })
    }

    @Test
    fun backFinishesAtOnceOrThroughTheInterstitialWhenOpenedWithFrom() {
        val plain = launch(SettingActivity::class.java)
        // Opened without a from extra, the back view finishes the screen at once.
        plain.findViewById<View>(R.id.du).performClick()
        assertTrue(plain.isFinishing)

        // Cleared together with the clock move below, so no earlier ad can hold this one back.
        AppOpenAds.lastShownMillis = 0
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30)) // interstitials keep 21 s apart: past any an earlier test showed
        val fromPage = launch(SettingActivity::class.java, Intent(app, SettingActivity::class.java).putExtra("from", "page_color"))
        repeat(10) { idle(100); Thread.sleep(5) } // the interstitial preloads (the ads' start-up waits off the main thread)
        fromPage.onBackPressed()
        assertFalse("waits for the interstitial", fromPage.isFinishing)
        // Running the queued tasks lets the interstitial's path finish the screen.
        idle()
        assertTrue(fromPage.isFinishing)
    }

    @Test
    fun languageListConfirmAndBack() {
        kv.encode("my_language", "fr")
        val language = launch(LanguageActivity::class.java)
        // The adapter's selectedIndex must point at the stored code fr.
        val adapter = language.languageAdapter
        assertEquals("fr", adapter.languages[adapter.selectedIndex])
        val list = language.findViewById<RecyclerView>(R.id.qd)
        // Measured and laid out by hand at 1080 x 4000 so every row has a view holder;
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val row = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView }
        assertEquals(View.VISIBLE, row(adapter.selectedIndex).findViewById<View>(R.id.languageCheck).visibility)

        // First run: pick Spanish, confirm -> stored, applied, guide next.
        row(adapter.languages.indexOf("es")).performClick()
        language.findViewById<View>(R.id.ia).performClick()
        // 500 ms of looper time lets the confirm store the language and apply it before the guide
        // starts.
        idle(500)
        assertEquals("es", kv.decodeString("my_language", ""))
        // The app's own resources must carry the new locale, not only MMKV.
        assertEquals("es", app.resources.configuration.locales[0].language)
        next(language, GuideActivity::class.java)
        assertTrue(language.isFinishing)

        // Later: back to the phone's language, confirm -> the app restarts on the splash.
        kv.encode("show_guide", 1)
        // With show_guide at 1 the confirm goes to the splash instead of the guide.
        val later = launch(LanguageActivity::class.java)
        // Index 0 is the phone's language, which is stored as an empty string.
        later.languageAdapter.selectedIndex = 0
        later.findViewById<View>(R.id.ia).performClick()
        idle(500)
        // Default x proves the key was written as empty, not left missing.
        assertEquals("", kv.decodeString("my_language", "x"))
        val splash = next(later, SplashActivity::class.java)
        // Only the two task flags are masked out; other flags on the intent are ignored.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))

        // With show_guide at 0, going back opens the main screen and stores 1 under it.
        kv.encode("show_guide", 0)
        val back = launch(LanguageActivity::class.java)
        back.onBackPressed()
        next(back, MainActivity::class.java)
        assertEquals(1, kv.decodeInt("show_guide", 0))
        assertEquals(1, app.appState)
    }

    @Test
    fun rowsOpenLanguageGuidePolicyAndShare() {
        val settings = launch(SettingActivity::class.java)
        settings.findViewById<View>(R.id.e6).performClick()
        next(settings, LanguageActivity::class.java)

        settings.findViewById<View>(R.id.e4).performClick()
        val decor = settings.window.decorView as ViewGroup
        // The guide popup is a view added to the decor, not an activity, so it is found among the
        // decor's children; single() fails if there is none or more than one.
        val guide = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<GuidePopup>().single()
        assertEquals(settings.getString(R.string.gd), guide.tipsTv.text.toString())
        guide.findViewById<View>(R.id.e0).performClick()
        idle()
        assertFalse(guide.isShow)

        settings.findViewById<View>(R.id.pl).performClick()
        // The intent settings started is used to build the policy activity, so its extras reach
        // the page.
        val policy = launch(WebViewActivity::class.java, next(settings, WebViewActivity::class.java))
        assertEquals("https://privacy.example/privacy-policy", shadowOf(policy.findViewById<WebView>(R.id.web_policy)).lastLoadedUrl)
        policy.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(policy.isFinishing)

        settings.findViewById<View>(R.id.ef).performClick()
        val chooser = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        // The shared text is the g6 string followed by the store address built from the package
        // name.
        assertEquals(settings.getString(R.string.g6) + "https://play.google.com/store/apps/details?id=" + app.packageName,
            send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun reminderWorkerPostsTheNotificationThatOpensExport() {
        // The worker must find this file, announce it and delete it.
        val picture = File(app.filesDir, "pic_notify.png")
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        assertEquals(ListenableWorker.Result.success(), worker().doWork())
        // The notification is posted under id 1 on the unfinish_notify channel.
        val posted: Notification = shadowOf(notificationManager).getNotification(1)
        assertEquals(app.getString(R.string.unfinished_notify_title), posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("unfinish_notify", posted.channelId)
        val tap = shadowOf(posted.contentIntent)
        assertTrue(tap.isActivity)
        assertEquals(ExportActivity::class.java.name, tap.savedIntent.component!!.className)
        // The tap's PendingIntent must carry FLAG_IMMUTABLE.
        assertTrue(tap.flags and PendingIntent.FLAG_IMMUTABLE != 0)
        assertFalse("each picture is announced once", picture.exists())
    }

    @Test
    fun testScreenDeletesTheChannelAndSendsCameraAndAlbumResultsToCreate() {
        worker() // creates the reminder channel
        assertNotNull(notificationManager.getNotificationChannel("unfinish_notify"))
        val test = launch(TestActivity::class.java)
        // This view deletes the reminder channel, so it no longer exists afterwards.
        test.findViewById<View>(R.id.tf).performClick()
        assertNull(notificationManager.getNotificationChannel("unfinish_notify"))

        // The camera result has no data, so pic_cam.png must already exist in the creation
        // directory; its absolute path goes to the next screen.
        val shot = File(PixelImageUtils.internalCreateDirPath(), "pic_cam.png").apply { parentFile!!.mkdirs(); createNewFile() }
        shadowOf(test).callOnActivityResult(12001, Activity.RESULT_OK, null)
        assertEquals(shot.absolutePath, next(test, CreateCamPicActivity::class.java).getStringExtra("extra_pic_path"))

        val picked = File(app.filesDir, "album.png")
        // The album result carries a file URI, and its path is passed on unchanged.
        shadowOf(test).callOnActivityResult(12002, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        assertEquals(picked.path, next(test, CreateCamPicActivity::class.java).getStringExtra("extra_pic_path"))
    }
}
