/*
 * Helpers shared by the share and works tests run the main looper, start the main screen, open its
 * tabs, lay out lists, find popups, seed Realm rows and record EventBus events. idle, waitUntil
 * and nextStarted all advance the looper clock. The polling ones also sleep between rounds, so
 * that background threads can post their results. startMain stores the screen's controller in
 * controller and finish destroys it and sets it back to null; each test that calls startMain must
 * call finish, because the screen's pages are shared instances. openTab expects a MainActivity
 * from startMain.
 */
package net.lorsalin.allamazing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.studio.pixel.colorart.R
import io.realm.Realm
import io.realm.RealmObject
import net.lorsalin.allamazing.activity.MainActivity
import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.PixelState
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import r4.CreationFragment
import r4.WorkTabFragment
import r4.WorkUndoneFragment
import java.time.Duration

/** Shared steps of the tab tests: start the main screen, open a tab, wait, find popups. */
object TabTestSupport {
    /**
     * idleFor moves the looper clock on by ms and runs what falls due, so 0 runs only what is
     * already due.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper until [done] holds (background work, such as the home tab's IO coroutine, may feed it). */
    fun waitUntil(what: String, done: () -> Boolean) {
        // 300 rounds of 50 ms allow up to 15 s of looper time before giving up.
        repeat(300) {
            idle(50)
            if (done()) return
            // A real sleep lets background threads post their results to the main looper.
            Thread.sleep(5)
        }
        throw AssertionError("timed out waiting for $what")
    }

    var controller: ActivityController<MainActivity>? = null

    /** The main screen as after the splash (launch state 1), with its 500 ms start-up sync done. */
    fun startMain(): MainActivity {
        // The creation page and the works pages are shared instances: free them if an earlier test left its main screen alive.
        listOf(CreationFragment.instance, WorkUndoneFragment.INSTANCE, WorkTabFragment.instance).filter { it.isAdded }.forEach {
            // Allowing state loss lets the removal go through even when that fragment manager has
            // already saved its state.
            it.parentFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        (RuntimeEnvironment.getApplication() as MyApplication).appState = 1
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // 700 ms of looper time covers the 500 ms start-up sync with margin.
        idle(700)
        return controller!!.get()
    }

    /** Destroys the main screen, so its shared pages (CreationFragment.instance, the works pages) are free for the next test. */
    fun finish() {
        controller?.pause()?.stop()?.destroy()
        controller = null
        idle()
    }

    /** Clicks the bottom button of a tab and returns its page (0 home, 1 explore, 2 creation, 3 works). */
    fun <T : Fragment> openTab(main: MainActivity, index: Int): T {
        // Maps the tab index to its bottom button: 0 is p5, 1 is p4, 2 is p3 and 3 is p6. An index
        // outside 0..3 throws.
        main.findViewById<View>(intArrayOf(R.id.p5, R.id.p4, R.id.p3, R.id.p6)[index]).performClick()
        idle(100)
        // The cast is unchecked, so a wrong T only fails where the caller uses the page.
        @Suppress("UNCHECKED_CAST")
        return main.supportFragmentManager.findFragmentByTag("f$index") as T
    }

    /** Lays the list out and returns the item view at [position]. */
    fun item(list: RecyclerView, position: Int): View {
        // Measures and lays out the list at an exact 1080x1920, so holders exist without a real
        // window. A position outside what fits, or -1, yields no holder and the !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun nextStarted(from: Activity): Intent {
        // 100 rounds of 100 ms allow 10 s of looper time.
        repeat(100) {
            idle(100)
            shadowOf(from).nextStartedActivity?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("no activity started from ${from.javaClass.simpleName}")
    }

    fun assertStarts(from: Activity, activity: Class<*>, path: String): Intent {
        val next = nextStarted(from)
        assertEquals(activity.name, next.component!!.className)
        assertEquals(path, next.getStringExtra("path"))
        return next
    }

    /** The shown popup of type [T] (the XPopup stand-in adds popups to the activity's decor view). */
    inline fun <reified T : View> popup(activity: Activity): T =
        (activity.window.decorView as ViewGroup).let { d -> (0 until d.childCount).map { d.getChildAt(it) } }
            .filterIsInstance<T>().last()

    /** Stores rows through the Realm stand-in, as the app's own transactions do. */
    fun store(vararg rows: RealmObject) {
        // All rows are copied in one transaction, and idle() runs it before returning.
        Realm.getDefaultInstance().executeTransactionAsync({ realm -> rows.forEach { realm.copyToRealm(it) } }, null, null)
        idle()
    }

    /**
     * Builds a row whose coloured cells are 0 to coloured-1 as JSON. The defaults give "[0]" of 4
     * cells, which WorksTabTest reads back as 25%.
     */
    fun work(path: String, state: Int, coloured: Int = 1, size: Int = 4, time: Long = 100): PixelState =
        PixelState(path).apply {
            this.state = state
            pixelSize = size
            pixelOrderJson = (0 until coloured).joinToString(",", "[", "]")
            timeStamp = time
        }

    /** Records the events posted on the app's EventBus while registered. */
    class Events {
        /**
         * Events are kept in the order received, including those of types a test does not ask
         * about.
         */
        val seen = mutableListOf<MessageEvent>()

        @Subscribe
        fun on(event: MessageEvent) {
            seen += event
        }

        /**
         * Returns the messages of one type in posting order.
         */
        fun paths(type: MessageEvent.MessageType) = seen.filter { it.messageType == type }.map { it.message }
    }

    fun pixelStates(): List<PixelState> = Realm.getDefaultInstance().where(PixelState::class.java).findAll()
}
