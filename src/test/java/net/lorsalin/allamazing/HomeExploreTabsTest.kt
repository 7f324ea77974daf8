/*
 * Robolectric tests for the home and explore tabs and for the picture config sync that runs when
 * the main screen starts. home() starts the main activity, waits for the home pager's adapter and
 * returns the first category page once its grid holds states; cells are then found by path in that
 * page's list. Tests seed stored works, MMKV keys or the sets in PicConfigHolder before startMain,
 * then check the tabs, each cell's tag views, the activities started by taps, and the sets kept in
 * memory and in MMKV. Each test ends with TabTestSupport.finish.
 */
package net.lorsalin.allamazing

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.studio.pixel.colorart.R
import io.realm.Realm
import net.lorsalin.allamazing.TabTestSupport.assertStarts
import net.lorsalin.allamazing.TabTestSupport.idle
import net.lorsalin.allamazing.TabTestSupport.item
import net.lorsalin.allamazing.TabTestSupport.openTab
import net.lorsalin.allamazing.TabTestSupport.pixelStates
import net.lorsalin.allamazing.TabTestSupport.popup
import net.lorsalin.allamazing.TabTestSupport.startMain
import net.lorsalin.allamazing.TabTestSupport.store
import net.lorsalin.allamazing.TabTestSupport.waitUntil
import net.lorsalin.allamazing.TabTestSupport.work
import net.lorsalin.allamazing.activity.MainActivity
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.PixelState
import net.lorsalin.allamazing.view.PicPreviewPopup
import net.lorsalin.allamazing.view.UnlockPicPopup
import net.lorsalin.allamazing.view.WatchAdsForPicPopup
import n4.PixelAdapter
import n4.TabPagerAdapter
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import r4.CategoryFragment
import r4.ExploreFragment
import r4.HomeFragment
import w4.AppSettings
import w4.PicConfigHolder

/** The home and explore tabs (browse, open, preview, unlock), start-up picture sync and home badge. */
@RunWith(RobolectricTestRunner::class)
class HomeExploreTabsTest {
    private val sunflower = "img/flower/sunflower.png" // new (img/new.json)
    private val frog = "img/animal/frog.png" // ad-locked (img/adpic.json)
    private val apple = "img/food/apple.png"
    /**
     * Set by home() or by a direct startMain() call before any check that reads the activity.
     */
    private lateinit var main: MainActivity

    @After
    fun close() = TabTestSupport.finish()

    /** The home tab with its category pages; returns the first page ("recommend") once its grid is filled. */
    private fun home(): CategoryFragment {
        main = startMain()
        // The home tab is found by its fragment tag f0, not by its pager index.
        val home = main.supportFragmentManager.findFragmentByTag("f0") as HomeFragment
        waitUntil("home categories") { home.binding.viewPager.adapter != null }
        idle(100)
        // fragments[0] is the recommend page, the first of the keys checked below.
        val first = (home.binding.viewPager.adapter as TabPagerAdapter).fragments[0] as CategoryFragment
        // The comparison with true also covers pixelStates still being null before the load.
        waitUntil("recommend grid") { first.pixelStates?.isNotEmpty() == true }
        idle(600) // the page reads the stored states 500 ms after it is shown
        return first
    }

    /**
     * Finds the row by the path's index in the page's states, so the path must be one the page
     * lists; indexOfFirst gives -1 otherwise.
     */
    private fun cell(page: CategoryFragment, path: String): View =
        item(page.view!!.findViewById(R.id.ry_view), page.pixelStates!!.indexOfFirst { it.path == path })

    /**
     * The visibility of one view inside a picture's cell, looked up by id.
     */
    private fun tag(page: CategoryFragment, path: String, id: Int) = cell(page, path).findViewById<View>(id).visibility

    @Test
    fun homeTabShowsOneTabPerCategoryWithItsPicturesAndTags() {
        // apple's stored work with coloured = 4 is what the sz check below and the share route
        // later rely on.
        store(work(apple, 2, coloured = 4))
        val first = home()
        val home = main.supportFragmentManager.findFragmentByTag("f0") as HomeFragment
        // The tab titles are looked up as string resources named by these keys, in tab order.
        val keys = listOf("recommend", "all", "animal", "flower", "food")
        assertEquals(keys.size, home.binding.tabLayout.tabCount)
        keys.forEachIndexed { i, key ->
            val title = main.getString(main.resources.getIdentifier(key, "string", main.packageName))
            assertEquals(title, home.binding.tabLayout.getTabAt(i)!!.text.toString())
        }
        // The recommend page keeps its config's order, here six pictures from three categories.
        assertEquals(listOf("img/animal/cat.png", "img/flower/daisy.png", apple, frog, sunflower, "img/food/mushroom.png"),
            first.pixelStates!!.map { it.path })
        assertEquals(View.VISIBLE, tag(first, sunflower, R.id.t0))
        assertEquals(View.VISIBLE, tag(first, frog, R.id.sx))
        assertEquals(View.VISIBLE, tag(first, apple, R.id.sz))
        // cat is neither in the new list nor ad-locked, so its t0 view stays invisible rather than
        // gone.
        assertEquals(View.INVISIBLE, tag(first, "img/animal/cat.png", R.id.t0))
    }

    @Test
    fun exploreTabShowsTop30AndLatestRows() {
        main = startMain()
        val explore = openTab<ExploreFragment>(main, 1)
        // Two rows, each a title over its own horizontal list of pictures.
        assertEquals(2, explore.adapter.itemCount)
        // Row 0 has 6 pictures and row 1 has 4, each under its own string title.
        listOf(R.string.gc to 6, R.string.ck to 4).forEachIndexed { row, (title, count) ->
            val view = item(explore.recyclerView, row)
            assertEquals(main.getString(title), view.findViewById<TextView>(R.id.v_).text.toString())
            assertEquals(count, view.findViewById<RecyclerView>(R.id.qf).adapter!!.itemCount)
        }
        // picAdapters[0] is the first row's adapter; only membership is checked, not order.
        assertTrue(explore.adapter.picAdapters[0]!!.paths.containsAll(listOf("img/animal/cat.png", "img/food/icecream.png")))
    }

    @Test
    fun tapOnUnfinishedPictureOpensColouringAndDropsNewTag() {
        store(work(apple, 2, coloured = 4))
        val first = home()
        // sunflower has no stored work, so a tap opens colouring with showSucceed and removes it
        // from the new set in memory and in MMKV, which hides its t0 view.
        cell(first, sunflower).findViewById<View>(R.id.p9).performClick()
        val next = assertStarts(main, PixelColoringActivity::class.java, sunflower)
        assertTrue(next.hasExtra("showSucceed"))
        assertFalse(PicConfigHolder.newPicSet.contains(sunflower))
        assertFalse(AppSettings.mmkv!!.decodeStringSet("newpic_list")!!.contains(sunflower))
        assertEquals(View.INVISIBLE, tag(first, sunflower, R.id.t0))

        // apple, stored with coloured = 4, opens the share screen instead of colouring.
        cell(first, apple).findViewById<View>(R.id.p9).performClick()
        assertStarts(main, ShareActivity::class.java, apple)
    }

    @Test
    fun longPressShowsPreviewWhoseColourButtonOpensThePicture() {
        val first = home()
        // performLongClick returns true only when a listener consumed the press.
        assertTrue(cell(first, sunflower).findViewById<View>(R.id.p9).performLongClick())
        popup<PicPreviewPopup>(main).findViewById<View>(R.id.eb).performClick()
        assertStarts(main, PixelColoringActivity::class.java, sunflower)
    }

    @Test
    fun lockedPictureIsUnlockedByRewardedAd() {
        val first = home()
        // frog is ad-locked, so a tap shows the rewarded-ad popup instead of starting colouring.
        cell(first, frog).findViewById<View>(R.id.p9).performClick()
        idle(100)
        popup<WatchAdsForPicPopup>(main).findViewById<View>(R.id.ei).performClick()
        // The reward arrives asynchronously, so the test polls until frog leaves adPicSet; MMKV's
        // adpic_list must drop it too.
        waitUntil("reward") { !PicConfigHolder.adPicSet.contains(frog) }
        assertFalse(AppSettings.mmkv!!.decodeStringSet("adpic_list")!!.contains(frog))
        idle(100)
        assertEquals(View.INVISIBLE, tag(first, frog, R.id.sx))
        popup<UnlockPicPopup>(main).findViewById<View>(R.id.e0).performClick()
        assertStarts(main, PixelColoringActivity::class.java, frog)
    }

    @Test
    fun startUpSyncRebuildsNewSetDropsMissingWorksAndShowsBadge() {
        val gone = "img/animal/gone.png"
        // Version 0 under both keys forces the sync on start-up; afterwards each reads 1.
        AppSettings.mmkv!!.encode("ver_newpic_conf", 0)
        AppSettings.mmkv!!.encode("ver_img_conf", 0)
        // A stale set in memory that the sync must replace, not merge: img/old.png must not
        // survive.
        PicConfigHolder.newPicSet = mutableSetOf("img/old.png")
        // gone is in no category, so its work is dropped while apple's stays.
        store(work(gone, 1), work(apple, 1))
        main = startMain()
        waitUntil("config stored") { AppSettings.mmkv!!.decodeInt("ver_img_conf", 0) == 1 }
        // The rebuilt set has three paths, and the home badge below shows that count, 3.
        val fresh = setOf("img/animal/chick.png", sunflower, "img/food/mushroom.png")
        assertEquals(fresh, PicConfigHolder.newPicSet.toSet())
        assertEquals(fresh, AppSettings.mmkv!!.decodeStringSet("newpic_list"))
        assertEquals(1, AppSettings.mmkv!!.decodeInt("ver_newpic_conf", 0))
        assertEquals(listOf(apple), pixelStates().map { it.path })
        val badge = main.findViewById<TextView>(R.id.v3)
        assertEquals("3", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
    }

    @Test
    fun firstRunTagsTheNewAndLockedPicturesOnTheHomeGrid() {
        // Empty sets in memory stand for a first run; the page must still tag sunflower as new and
        // frog as locked.
        PicConfigHolder.newPicSet = mutableSetOf()
        PicConfigHolder.adPicSet = mutableSetOf()
        val first = home()
        assertEquals(View.VISIBLE, tag(first, sunflower, R.id.t0))
        assertEquals(View.VISIBLE, tag(first, frog, R.id.sx))
    }

    @Test
    fun startUpSyncStoresTheVersionWhenNoWorkIsMissing() {
        // Only the image config version is reset, and the one stored work is a catalog picture, so
        // it survives the sync.
        AppSettings.mmkv!!.encode("ver_img_conf", 0)
        store(work(apple, 1))
        main = startMain()
        waitUntil("config stored") { AppSettings.mmkv!!.decodeInt("ver_img_conf", 0) == 1 }
        assertEquals(listOf(apple), pixelStates().map { it.path })
    }

    @Test
    fun savedAndDeletedWorksRefreshHomeAndExploreGrids() {
        val first = home()
        val explore = openTab<ExploreFragment>(main, 1)
        // Binding row 0 creates its picture adapter, which inExplore reads.
        item(explore.recyclerView, 0)
        val cat = "img/animal/cat.png"
        store(work(cat, 2, coloured = 4))
        EventBus.getDefault().post(MessageEvent(cat, MessageEvent.MessageType.UPDATE_COLORING))
        idle(100)
        // A lambda, so each call reads the adapter's current states rather than a copy taken now.
        val inExplore = { explore.adapter.picAdapters[0]!!.let { a -> a.pixelStates[a.paths.indexOf(cat)] } }
        assertEquals(2, first.pixelStates!!.first { it.path == cat }.state)
        assertEquals(2, inExplore().state)

        // The delete runs as an async transaction; idle(100) lets it and the WORK_DELETE event
        // both reach the pages.
        Realm.getDefaultInstance().executeTransactionAsync({ it.where(PixelState::class.java).findAll().deleteAllFromRealm() }, null, null)
        EventBus.getDefault().post(MessageEvent(cat, MessageEvent.MessageType.WORK_DELETE))
        idle(100)
        assertEquals(0, first.pixelStates!!.first { it.path == cat }.state)
        assertEquals(0, inExplore().state)
        // After finish, a later store must not reach the closed page.
        TabTestSupport.finish()
        store(work(cat, 2, coloured = 4))
        assertEquals(0, first.pixelStates!!.first { it.path == cat }.state) // a closed page takes no more updates
    }

    @Test
    fun leavingBeforeTheCategoriesLoadDoesNotCrash() {
        main = startMain()
        val home = main.supportFragmentManager.findFragmentByTag("f0") as HomeFragment
        waitUntil("home categories") { home.binding.viewPager.adapter != null }
        main.supportFragmentManager.beginTransaction().detach(home).commitNow()
        main.supportFragmentManager.beginTransaction().attach(home).commitNow() // a new view loads them again
        val crashes = mutableListOf<Throwable>() // what the app's process would die of
        // Collects what the test thread throws while loads started by the new view finish after
        // the activity is gone.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        TabTestSupport.finish()
        // Twenty rounds of 50 ms looper time plus 20 ms real sleep let background loads post back
        // to the closed screen.
        repeat(20) { idle(50); Thread.sleep(20) }
        // Restores the default handler so later tests fail normally.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(listOf<Throwable>(), crashes)
    }
}
