/*
 * Drives the real screens under Robolectric to check when app-open, interstitial, rewarded and
 * native ads show, what they reward and which analytics events they log. AdsStandIn.fill decides
 * whether ad loads succeed, ad loads are awaited with waitUntil and the looper clock is moved on
 * with idle. Shared ad state lives in static fields for the whole process, so it is reset before
 * each test, and every launched screen is recorded so it can be closed afterwards.
 */
package net.lorsalin.allamazing

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.android.gms.ads.AdsStandIn
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.studio.pixel.colorart.R
import com.adjust.props.EProps
import m4.AnimationEndListener
import net.lorsalin.allamazing.TabTestSupport.idle
import net.lorsalin.allamazing.TabTestSupport.nextStarted
import net.lorsalin.allamazing.TabTestSupport.popup
import net.lorsalin.allamazing.TabTestSupport.startMain
import net.lorsalin.allamazing.TabTestSupport.waitUntil
import net.lorsalin.allamazing.activity.LanguageActivity
import net.lorsalin.allamazing.activity.MainActivity
import net.lorsalin.allamazing.activity.OpenAdMaskActivity
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.activity.SettingActivity
import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.activity.SplashActivity
import net.lorsalin.allamazing.ads.TemplateView
import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.MessageEvent.EventCode.PIXEL_ACTIVITY
import net.lorsalin.allamazing.view.WatchAdsForPicPopup
import net.lorsalin.allamazing.view.WatchRewardPopup
import o4.AppOpenAds
import o4.InterstitialManager
import o4.RewardedAdRegistry
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import r4.HomeFragment
import v4.AnalyticsHelper
import w4.AppSettings
import w4.MediaPicker
import w4.PicConfigHolder

/** Ads and analytics through the stand-ins (fill on unless a test switches it off). */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * The Robolectric application, cast to the app class so appState can be set.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication
    /**
     * Every controller made by launch, closed in reverse order after each test.
     */
    private val started = mutableListOf<ActivityController<*>>()
    private val cat = "img/animal/cat.png"

    @Before
    fun clean() {
        // Fill on and both AppOpenAds timestamps at 0, so no ad or attempt from an earlier test
        // holds the next one back.
        AdsStandIn.fill = true
        AppOpenAds.lastShownMillis = 0
        AppOpenAds.nextAttemptMillis = 0
        RewardedAdRegistry.managers.clear()
        // InterstitialManager's cache, pending loads and last dismissal outlive a test (one process): start empty.
        InterstitialManager::class.java.declaredFields.forEach { f ->
            f.isAccessible = true
            // get(null) reads a static field; a field of any other type is left as it is.
            when (val v = f.get(null)) {
                is MutableCollection<*> -> v.clear()
                is MutableMap<*, *> -> v.clear()
                is Long -> f.setLong(null, 0)
                is Boolean -> f.setBoolean(null, false)
            }
        }
        // Cleared so events() sees only what this test logs.
        FirebaseAnalytics.loggedEvents.clear()
    }

    @After
    fun close() {
        // Newest screens close first, the reverse of how they were stacked.
        started.asReversed().forEach { it.close() }
        TabTestSupport.finish()
        // Fill goes back on even if a test switched it off and then failed.
        AdsStandIn.fill = true
    }

    /**
     * setup() takes the screen through create, start and resume; the controller is recorded for
     * close() and idle() then runs.
     */
    private fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup().also { started += it; idle() }

    /**
     * showSucceed is the extra MainActivity passes to say an interstitial played before colouring.
     */
    private fun coloring(showSucceed: Boolean) = launch(PixelColoringActivity::class.java,
        Intent(app, PixelColoringActivity::class.java).putExtra("path", cat).putExtra("showSucceed", showSucceed)).get()

    /** Waits until an interstitial of [unit] is loaded (each screen loads its own in onResume). */
    private fun interstitialReady(unit: String = "YOUR_INTERSTITIAL_AD_UNIT_ID") = waitUntil("interstitial $unit") {
        // Reads InterstitialManager's private static cache by reflection; the unit counts as ready
        // once it is a key there.
        unit in InterstitialManager::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(null) as Map<*, *>
    }

    /**
     * Returns the mName parameter of each event named name, in order; an event without mName gives
     * null.
     */
    private fun events(name: String) = FirebaseAnalytics.loggedEvents.filter { it.first == name }.map { it.second?.getString("mName") }

    /** Opens a picture as a tap in a picture list does; returns whether an interstitial showed first. */
    private fun openPicture(main: MainActivity): Boolean {
        // MainActivity answers this SHOW_ADS event by starting the colouring screen; nextStarted
        // returns that intent.
        EventBus.getDefault().post(MessageEvent(cat, MessageEvent.MessageType.SHOW_ADS, PIXEL_ACTIVITY))
        val next = nextStarted(main)
        assertEquals(PixelColoringActivity::class.java.name, next.component!!.className)
        // A missing extra reads as false.
        return next.getBooleanExtra("showSucceed", false)
    }

    /** Runs [leave] and waits until [screen] finishes; true if it finished only after an interstitial had played. */
    private fun leave(screen: Activity, leave: () -> Unit): Boolean {
        leave()
        // Read before waiting: a screen already finishing means nothing played in between.
        val atOnce = screen.isFinishing
        waitUntil("${screen.javaClass.simpleName} left") { screen.isFinishing }
        // Example: finishing only inside waitUntil gives true; finishing during leave() gives
        // false.
        return !atOnce
    }

    @Test
    fun adsStartAndPreloadTheAppOpenAd() {
        val manager = AppOpenAds.appOpenManager!!
        // Nothing here starts the manager; it exists from app start and the test only waits for
        // its first ad.
        waitUntil("app-open ad loaded") { manager.appOpenAd != null }
        assertTrue(AppOpenAds.initialized.get())
        assertTrue(manager.isAdAvailable())
        // A successful load logs ads_load_success with mName "open".
        assertTrue(events("ads_load_success").contains("open"))
    }

    @Test
    fun splashShowsTheAppOpenAdThenOpensTheNextScreen() {
        // With show_guide at 1 the splash goes on to MainActivity.
        AppSettings.mmkv!!.encode("show_guide", 1)
        val splash = launch(SplashActivity::class.java).get()
        assertEquals(MainActivity::class.java.name, nextStarted(splash).component!!.className)
        // Exactly one app-open show, later dismissed, and the splash is done.
        assertEquals(listOf("open"), events("ads_show_common"))
        assertTrue(events("ads_dismissed").contains("open"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun relaunchAfterBackShowsOnlyTheSplashAppOpenAd() {
        AppSettings.mmkv!!.encode("show_guide", 1)
        app.appState = 1
        val main = launch(MainActivity::class.java)
        waitUntil("app-open ad") { AppOpenAds.appOpenManager!!.isAdAvailable() }
        main.pause().stop().destroy() // Back
        val splash = launch(SplashActivity::class.java).get()
        assertEquals(MainActivity::class.java.name, nextStarted(splash).component!!.className)
        // Main's resume with an app-open ad available added no show; only the relaunched splash
        // showed one.
        assertEquals(listOf("open"), events("ads_show_common"))
    }

    @Test
    fun appOpenAdOnReturnButNotRightAfterAnotherAdAShareOrAPicker() {
        app.appState = 1
        val settings = launch(SettingActivity::class.java)
        val manager = AppOpenAds.appOpenManager!!
        waitUntil("app-open ad") { manager.isAdAvailable() }
        /** Leaves the app and comes back; true if the app-open mask was started. */
        fun comeBack(): Boolean {
            settings.pause().stop()
            settings.restart().resume()
            // Drains every started intent until none is left, so starts from earlier steps can't
            // count for this return.
            val opened = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
            return OpenAdMaskActivity::class.java.name in opened
        }
        // Moves the last show 15 s into the past, as if 15 s had passed since the last full-screen
        // ad.
        val wallClock15s = { AppOpenAds.lastShownMillis -= 15_000 }

        assertTrue(comeBack())
        // Robolectric only records the started mask, so it is launched here to run the ad.
        val mask = launch(OpenAdMaskActivity::class.java)
        waitUntil("mask closed after the ad") { mask.get().isFinishing }
        mask.pause().stop().destroy()
        assertTrue(events("ads_dismissed").contains("open"))
        waitUntil("next app-open ad") { manager.isAdAvailable() }
        assertFalse(comeBack()) // right after a full-screen ad

        wallClock15s()
        // After a share the next return is skipped even with 15 s gone since the ad.
        settings.get().findViewById<View>(R.id.ef).performClick() // share the app
        assertFalse(comeBack())
        wallClock15s()
        assertFalse(comeBack()) // held back for 60 s
        // idle(61_000) moves the main-looper clock past the 60 s hold.
        idle(61_000)
        // Picking from the album holds back the next return the same way.
        MediaPicker(settings.get()).pickFromAlbum()
        wallClock15s()
        assertFalse(comeBack())
        idle(61_000)
        // With the picker hold outlasted and 45 s shifted off the last show, the app-open ad shows
        // again.
        assertTrue(comeBack())
    }

    @Test
    fun interstitialBeforeColouringAtMostOnceIn21sAndNotWithin15sOfAnotherAd() {
        val main = startMain()
        // Idling 21 s first keeps the 21 s limit from blocking the first show.
        idle(21_000)
        interstitialReady()
        assertTrue(openPicture(main))
        InterstitialManager.preload(main, "YOUR_INTERSTITIAL_AD_UNIT_ID") // as the main screen's onResume does
        interstitialReady()
        // A second picture at once gets no interstitial even with a new one loaded: the 21 s limit
        // holds.
        assertFalse(openPicture(main))
        idle(21_000)
        AppOpenAds.lastShownMillis = System.currentTimeMillis() // e.g. a rewarded ad just closed
        // 21 s later but within 15 s of another ad: still none.
        assertFalse(openPicture(main))
        AppOpenAds.lastShownMillis -= 15_000
        // Shifting the last ad 15 s back lets the interstitial show again.
        assertTrue(openPicture(main))
    }

    @Test
    fun interstitialWhenLeavingSettingsShareColouringAndAfterAFinishedPicture() {
        app.appState = 1
        idle(21_000)
        // Settings opened from colouring ("from" = "page_color") loads its own interstitial unit,
        // named in the next line.
        val settings = launch(SettingActivity::class.java, Intent(app, SettingActivity::class.java).putExtra("from", "page_color")).get()
        interstitialReady("ca-app-pub-0000000000000000/0000000000")
        // R.id.du is pressed to leave each screen; true means an interstitial played before it
        // finished.
        assertTrue(leave(settings) { settings.findViewById<View>(R.id.du).performClick() })
        // Each leave follows idle(21_000), so the 21 s limit from the previous interstitial has
        // passed.
        idle(21_000)
        val share = launch(ShareActivity::class.java, Intent(app, ShareActivity::class.java).putExtra("path", cat)).get()
        // The share screen uses yet another unit.
        interstitialReady("BACK_INTERSTITIAL_AD_UNIT_ID")
        assertTrue(leave(share) { share.findViewById<View>(R.id.du).performClick() })
        idle(21_000)
        val colouring = coloring(showSucceed = false)
        interstitialReady()
        // topBack(null) is the colouring screen's back action.
        assertTrue(leave(colouring) { colouring.topBack(null) })
        idle(21_000)
        val finished = coloring(showSucceed = true)
        interstitialReady()
        // Ending the success animation of a finished picture plays an interstitial and then opens
        // ShareActivity.
        assertTrue(leave(finished) { AnimationEndListener(finished).onAnimationEnd(ValueAnimator()) })
        assertEquals(ShareActivity::class.java.name, shadowOf(finished).nextStartedActivity.component!!.className)
    }

    @Test
    fun rewardedAdsGivePropsAndUnlockPicturesWithTheirPopupHooks() {
        val main = startMain()
        // colouring props: watch -> reward (2 bombs) -> reward popup
        val colouring = coloring(showSucceed = true)
        // toolsAdLoader holds the colouring screen's rewarded ad for props.
        waitUntil("rewarded ad for props") { colouring.toolsAdLoader?.rewardedAd != null }
        colouring.showWatchRewardPopup(EProps.BOMB, true)
        // The same view id, R.id.ei, starts the ad on both popups.
        popup<WatchRewardPopup>(colouring).findViewById<View>(R.id.ei).performClick()
        // props_bomb reads as 3 when unset, so 5 means the reward was added.
        waitUntil("bombs earned") { AppSettings.mmkv!!.decodeInt("props_bomb", 3) == 5 }
        assertTrue(events("ads_earn_reward").contains("BOMB"))
        // Closes the colouring screen now and drops it from started so close() won't close it
        // twice.
        started.removeAt(started.lastIndex).close()

        // home unlock: a loaded ad shows (popup closes) and rewards; its reload fails (retry offered); the retry loads, shows, rewards
        waitUntil("reloaded after the show") { main.rewardedAd!!.rewardedAd != null }
        // Main's ad is already loaded, so frog's ad still shows while the reload that follows
        // fails.
        AdsStandIn.fill = false
        val frog = "img/animal/frog.png"
        val violet = "img/flower/violet.png"
        EventBus.getDefault().post(MessageEvent(frog, MessageEvent.MessageType.SHOW_ADS_REWARD, PIXEL_ACTIVITY))
        popup<WatchAdsForPicPopup>(main).findViewById<View>(R.id.ei).performClick()
        // Unlocking removes the picture from adPicSet; the popup reference is cleared once the ad
        // has shown.
        waitUntil("frog unlocked") { frog !in PicConfigHolder.adPicSet }
        assertNull(main.watchAdsPopup)
        // Failed reload: no ad and no load in flight.
        waitUntil("reload failed") { main.rewardedAd!!.rewardedAd == null && !main.rewardedAd!!.isLoading }

        EventBus.getDefault().post(MessageEvent(violet, MessageEvent.MessageType.SHOW_ADS_REWARD, PIXEL_ACTIVITY))
        val watch = popup<WatchAdsForPicPopup>(main)
        watch.findViewById<View>(R.id.ei).performClick()
        // With no ad to show, the popup offers retry instead.
        waitUntil("retry offered") { watch.retryBtn.visibility == View.VISIBLE }
        AdsStandIn.fill = true
        watch.retryBtn.performClick()
        waitUntil("violet unlocked") { violet !in PicConfigHolder.adPicSet }
        // Two pic_home rewards: one for frog, one for violet after the retry.
        assertEquals(listOf("pic_home", "pic_home"), events("ads_earn_reward").filter { it == "pic_home" })
    }

    @Test
    fun nativeAdsAreRequestedAndLeaveTheirPlacesEmpty() {
        val main = startMain()
        // idle(1_000) gives the native requests time to answer.
        idle(1_000)
        val home = main.supportFragmentManager.findFragmentByTag("f0") as HomeFragment
        // The home TemplateView stays GONE while no native ad has arrived.
        assertEquals(View.GONE, home.binding.adContainer.findViewById<TemplateView>(R.id.homeAd).visibility)
        val language = launch(LanguageActivity::class.java).get()
        idle(1_000)
        assertNull(language.adManager!!.nativeAd)
        // loadedAt stays 0 because no native ad was loaded; the language screen keeps running
        // anyway.
        assertEquals(0L, language.adManager!!.loadedAt)
        assertFalse(language.isFinishing)
    }

    @Test
    fun analyticsGoToOneHolderAndRemoteConfigAnswersItsDefaults() {
        // MyApplication has already pointed the holder at this app's FirebaseAnalytics instance.
        assertSame(FirebaseAnalytics.getInstance(app), AnalyticsHelper.firebaseAnalytics)
        startMain()
        waitUntil("remote config answered") { events("remote_config").size == 2 }
        // The first event marks the request; the second is RemoteConfigCompleteListener's outcome.
        assertEquals(listOf("reqest", "success"), events("remote_config"))
        // fast_color answers an empty string, and the colouring screen then hides the fast-colour
        // panel.
        assertEquals("", FirebaseRemoteConfig.getInstance().getString("fast_color"))
        val colouring = coloring(showSucceed = true)
        // Waits for the presenter's controller before checking the panel.
        waitUntil("picture") { colouring.pixelPresenter.controller != null }
        assertEquals(View.GONE, colouring.binding.imageCardBinding.fastColorLayout.visibility) // fast colour off
    }

    @Test
    fun withoutFillEveryFlowStillReachesItsNextScreen() {
        // With fill off every ad load fails, yet each flow must still move on.
        AdsStandIn.fill = false
        AppSettings.mmkv!!.encode("show_guide", 1)
        val splash = launch(SplashActivity::class.java).get()
        assertEquals(MainActivity::class.java.name, nextStarted(splash).component!!.className)
        val main = startMain()
        idle(21_000)
        // No interstitial: the colouring screen opens straight away.
        assertFalse(openPicture(main))
        val colouring = coloring(showSucceed = false)
        // leave() gives false for colouring, settings and share alike: each finishes at once.
        assertFalse(leave(colouring) { colouring.topBack(null) })
        val settings = launch(SettingActivity::class.java, Intent(app, SettingActivity::class.java).putExtra("from", "page_color")).get()
        assertFalse(leave(settings) { settings.onBackPressed() })
        val share = launch(ShareActivity::class.java, Intent(app, ShareActivity::class.java).putExtra("path", cat)).get()
        assertFalse(leave(share) { share.onBackPressed() })
        assertTrue(launch(OpenAdMaskActivity::class.java).get().isFinishing) // no app-open ad: the mask closes at once

        EventBus.getDefault().post(MessageEvent("img/animal/frog.png", MessageEvent.MessageType.SHOW_ADS_REWARD, PIXEL_ACTIVITY))
        val watch = popup<WatchAdsForPicPopup>(main)
        watch.findViewById<View>(R.id.ei).performClick()
        // A rewarded unlock without an ad offers retry rather than hanging.
        waitUntil("retry offered") { watch.retryBtn.visibility == View.VISIBLE }
        // Nothing in the whole run reached a show.
        assertTrue(events("ads_show_common").isEmpty())
    }
}
