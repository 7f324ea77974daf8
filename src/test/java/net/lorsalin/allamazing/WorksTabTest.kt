/*
 * Robolectric tests cover the works tab of the main screen, using four seeded rows. cat (time 100)
 * and daisy (time 200) are state 1, apple (time 150) is state 2 with all 4 cells coloured, and a
 * "my_create/photo" row is state 1. openWorks starts the main screen, opens tab 3, and waits until
 * the undone page holds its two rows, daisy then cat. Tests then act on the
 * WorkUndoneFragment.INSTANCE and WorkTabFragment.instance pages, their tab titles and the badge.
 * Saves are driven through EventBus posts. @After destroys the main screen so that those shared
 * pages are free for the next test.
 */
package net.lorsalin.allamazing

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.studio.pixel.colorart.R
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
import net.lorsalin.allamazing.activity.SettingActivity
import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.view.CustomPopup
import net.lorsalin.allamazing.view.WorkPopup
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import r4.PixelGridFragment
import r4.WorkFragment
import r4.WorkTabFragment
import r4.WorkUndoneFragment
import w4.AppSettings

/** The works tab (undone and completed pages, counts, badge, work popup, settings gear). */
@RunWith(RobolectricTestRunner::class)
class WorksTabTest {
    private val cat = "img/animal/cat.png"
    private val daisy = "img/flower/daisy.png"
    private val apple = "img/food/apple.png"
    private lateinit var main: MainActivity

    @After
    fun close() = TabTestSupport.finish()

    @Before
    fun seed() {
        // The undone page ends up with only cat and daisy, so the state-1 "my_create/photo" row is
        // left out of that list.
        store(work(cat, 1, time = 100), work(daisy, 1, time = 200), work(apple, 2, coloured = 4, time = 150),
            work("my_create/photo", 1, time = 300))
        // An AppSettings entry keyed by the path; the delete test checks that it is removed.
        AppSettings.mmkv!!.encode(cat, 1)
    }

    private fun openWorks(): WorkFragment {
        main = startMain()
        val works = openTab<WorkFragment>(main, 3)
        // Loading is asynchronous, so the looper is run until both undone rows have arrived.
        waitUntil("works loaded") { WorkUndoneFragment.INSTANCE.pixelStates.size == 2 }
        return works
    }

    private fun title(works: WorkFragment, i: Int) = works.tabLayout!!.getTitleView(i).text.toString()
    private fun paths(page: PixelGridFragment) = page.pixelStates.map { it.path }
    private fun badge() = main.findViewById<TextView>(R.id.v4)

    @Test
    fun pagesListUndoneAndCompletedWithCountsAndBadge() {
        val works = openWorks()
        // Newest timeStamp first: daisy (200) comes before cat (100).
        assertEquals(listOf(daisy, cat), paths(WorkUndoneFragment.INSTANCE))
        assertEquals(listOf(apple), paths(WorkTabFragment.instance))
        // Each tab title is its string followed by the page's count in parentheses.
        assertEquals(main.getString(R.string.gh) + "(2)", title(works, 0))
        assertEquals(main.getString(R.string.bm) + "(1)", title(works, 1))
        // The badge shows the number of undone works.
        assertEquals("2", badge().text.toString())
        assertEquals(View.VISIBLE, badge().visibility)
        assertEquals(View.GONE, WorkTabFragment.instance.noDataView.visibility)
    }

    @Test
    fun aNewViewOfTheTabHasItsPages() {
        val works = openWorks()
        // Detaching and attaching destroys the tab's view and builds a new one, whose pager must
        // get an adapter again.
        main.supportFragmentManager.beginTransaction().detach(works).commitNow()
        main.supportFragmentManager.beginTransaction().attach(works).commitNow()
        assertNotNull(works.view!!.findViewById<ViewPager>(R.id.vz).adapter)
    }

    @Test
    fun aSaveJustBeforeTheScreenClosesReachesNoClosedPage() {
        openWorks()
        // Posts a save and closes the screen at once. The test passes when nothing throws.
        EventBus.getDefault().post(MessageEvent(cat, MessageEvent.MessageType.UPDATE_COLORING))
        TabTestSupport.finish()
    }

    @Test
    fun savedPictureRefreshesListsCountsAndBadge() {
        val works = openWorks()
        val fish = "img/animal/fish.png"
        // The row is stored before the event is posted. Its time of 400 is the newest, so it must
        // come first.
        store(work(fish, 1, time = 400))
        EventBus.getDefault().post(MessageEvent(fish, MessageEvent.MessageType.UPDATE_COLORING))
        waitUntil("refresh") { WorkUndoneFragment.INSTANCE.pixelStates.size == 3 }
        assertEquals(fish, WorkUndoneFragment.INSTANCE.pixelStates[0].path)
        assertEquals(main.getString(R.string.gh) + "(3)", title(works, 0))
        assertEquals("3", badge().text.toString())
    }

    private fun workPopup(position: Int): WorkPopup {
        // Position 1 is cat, since the undone list is daisy then cat.
        item(WorkUndoneFragment.INSTANCE.recyclerView, position).performClick()
        return popup(main)
    }

    @Test
    fun continueOpensColouringAndShareOpensShareScreen() {
        openWorks()
        workPopup(1).findViewById<View>(R.id.e0).performClick()
        assertStarts(main, PixelColoringActivity::class.java, cat)
        workPopup(1).findViewById<View>(R.id.ef).performClick()
        assertStarts(main, ShareActivity::class.java, cat)
    }

    @Test
    fun redrawDeletesProgressAndOpensPictureFresh() {
        openWorks()
        workPopup(1).findViewById<View>(R.id.e_).performClick()
        assertStarts(main, PixelColoringActivity::class.java, cat)
        // Redrawing removes cat's rows before the colouring screen opens, and the undone list
        // drops to daisy alone.
        assertTrue(pixelStates().none { it.path == cat })
        assertEquals(listOf(daisy), paths(WorkUndoneFragment.INSTANCE))
    }

    @Test
    fun deleteAsksThenRemovesRowsKeyAndItem() {
        val works = openWorks()
        val events = TabTestSupport.Events()
        EventBus.getDefault().register(events)
        workPopup(1).findViewById<View>(R.id.e1).performClick()
        // Only the second popup's button removes the work; events are collected from before the
        // first click.
        popup<CustomPopup>(main).findViewById<View>(R.id.btn_left).performClick()
        idle(100)
        // Unregistered before the assertions, so that a failing one cannot leave the recorder on
        // the bus.
        EventBus.getDefault().unregister(events)
        assertEquals(listOf(cat), events.paths(MessageEvent.MessageType.WORK_DELETE))
        assertTrue(pixelStates().none { it.path == cat })
        // -1 is the default, returned only when no entry for cat remains.
        assertEquals(-1, AppSettings.mmkv!!.decodeInt(cat, -1))
        assertEquals(listOf(daisy), paths(WorkUndoneFragment.INSTANCE))
        assertEquals(main.getString(R.string.gh) + "(1)", title(works, 0))
        assertEquals("1", badge().text.toString())
    }

    @Test
    fun progressReadsBackUnderACommaDecimalLocale() {
        val locale = java.util.Locale.getDefault()
        // The default locale is JVM-wide, so it is set for this check and restored in finally.
        // GERMANY writes decimals with a comma.
        java.util.Locale.setDefault(java.util.Locale.GERMANY)
        try {
            // 1 of 4 cells coloured must read back as "25.0" with a dot, and as the weight 25
            // below.
            assertEquals("25.0", work(cat, 1).getFinishedPro())
            assertEquals(25f, WorkUndoneFragment.INSTANCE.calcWeight(work(cat, 1)))
        } finally {
            java.util.Locale.setDefault(locale)
        }
    }

    @Test
    fun settingsGearOpensSettings() {
        openWorks()
        main.findViewById<View>(R.id.ee).performClick()
        val next = TabTestSupport.nextStarted(main)
        assertEquals(SettingActivity::class.java.name, next.component!!.className)
        // The settings screen is started with no path extra.
        assertNull(next.getStringExtra("path"))
    }
}
