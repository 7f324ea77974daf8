/*
 * Drives PixelColoringActivity under Robolectric as a user would: each test stores saved state in
 * AppSettings' key-value store or Realm, opens the screen with open(), then sends synthetic
 * touches and clicks and checks the cells, the colour list, prop counts and what was saved or
 * started. Touch points come from at(), which maps a cell's centre through the canvas matrix, so a
 * tap hits the intended cell at any pan or zoom. The @Before methods reset shared singletons (app
 * state, guide flag, rewarded-ad managers, remote-config defaults, logged analytics events,
 * settings switches) before each test, so one test's changes never reach the next.
 */
package net.lorsalin.allamazing

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.media.SoundPool
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.MotionEvent.PointerCoords
import android.view.MotionEvent.PointerProperties
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.studio.pixel.colorart.R
import f.BitmapRegion
import game.PixelPicture
import io.reactivex.disposables.Disposable
import io.realm.Realm
import k.BrushTool
import k.FingerTool
import m4.BgmSwitchListener
import m4.HighlightSwitchListener
import m4.SwitchPreviewListener
import m4.VibrateSwitchListener
import net.lorsalin.allamazing.TabTestSupport.idle
import net.lorsalin.allamazing.TabTestSupport.popup
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.PixelState
import net.lorsalin.allamazing.view.GuidePopup
import net.lorsalin.allamazing.view.RewardEarnPopup
import net.lorsalin.allamazing.view.WatchRewardPopup
import o4.RewardedAdRegistry
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import region.MultiRegionController
import region.SingleRegionController
import util.BgmPlayer
import util.SoundEffectManager
import w4.AppSettings
import w4.PicConfigHolder
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The colouring screen opened as MainActivity opens it (extras path and showSucceed), driven by touches on
 * the canvas and clicks on its buttons. The picture is img/animal/cat.png: 16 x 16 cells, numbers 1 (140 cells),
 * 2 (10: 2 x 2 blocks at x 3..4 and 11..12, y 6..7, and a pair at row 11), 3 (6, row 10) and 4 (4, x 7..8, y 8..9).
 */
@RunWith(RobolectricTestRunner::class)
class ColoringScreenTest {
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    private val cat = "img/animal/cat.png"
    /**
     * A getter, so mmkv is read at each use rather than when the test class is built.
     */
    private val kv get() = AppSettings.mmkv!!

    /**
     * Runs before every test; tests that need other values (the guide flag, prop counts, remote
     * config) overwrite them after this has run.
     */
    @Before
    fun returningUser() {
        app.appState = 1
        kv.encode("show_color_guide", 1)
        RewardedAdRegistry.managers.clear()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        FirebaseAnalytics.loggedEvents.clear()
    }

    /**
     * Runs both before and after each test, putting the four switches back to -1 so a value one
     * test sets never leaks into another.
     */
    @Before @After
    fun switchesUnread() = PicConfigHolder.run { bgmSwitch = -1; highlightSwitch = -1; previewSwitch = -1; soundEffect = -1 }

    /** Opens the screen on [path] as MainActivity does, after storing a saved work with the [painted] cells. */
    private fun open(path: String = cat, vararg painted: Int): ActivityController<PixelColoringActivity> {
        // Only when cells are given: a saved work whose pixelOrderJson is the JSON array of their
        // indexes, e.g. painted 3 and 9 give "[3,9]", stored before the screen opens so the screen
        // loads it.
        if (painted.isNotEmpty()) TabTestSupport.store(TabTestSupport.work(path, 1, 0, 160).apply { pixelOrderJson = painted.joinToString(",", "[", "]") })
        val intent = Intent(app, PixelColoringActivity::class.java).putExtra("path", path).putExtra("showSucceed", true)
        // setup() takes the activity through create, start and resume and makes it visible.
        val screen = Robolectric.buildActivity(PixelColoringActivity::class.java, intent).setup()
        // Every helper below dereferences controller with !!, so no test may touch the canvas
        // before this wait ends.
        TabTestSupport.waitUntil("the picture") { screen.get().pixelPresenter.controller != null }
        idle(100)
        return screen
    }

    private val PixelColoringActivity.canvas get() = pixelPresenter.controller!!
    private val PixelColoringActivity.picture get() = canvas.colorData
    /**
     * tileMap is keyed by y * 16 + x on the 16-wide picture, e.g. cell(7, 3) is key 55; a key
     * outside the picture fails the test through !!.
     */
    private fun PixelColoringActivity.cell(x: Int, y: Int) = picture.tileMap[y * 16 + x]!!
    private fun PixelColoringActivity.cells(number: Int) = picture.numberedCells.filter { it.colorNumber == number }
    /**
     * A cell counts as painted only when its current colour equals its target; a cell tapped with
     * a wrong colour keeps currentColor 0.
     */
    private fun BitmapRegion.painted() = currentColor == targetColor
    /**
     * Opens the default Realm on each call, so it sees rows written since the last call; null
     * until a save for cat exists.
     */
    private fun savedState() = Realm.getDefaultInstance().where(PixelState::class.java).equalTo("path", cat).findFirst()

    /** Where the middle of [cell] is on the canvas. */
    private fun PixelColoringActivity.at(cell: BitmapRegion) =
        floatArrayOf(cell.rect.exactCenterX(), cell.rect.exactCenterY()).also { canvas.matrix.mapPoints(it) }

    /** One finger on the canvas: down at the first point, a move to each point [hold] ms apart, up (none = a tap). */
    private fun PixelColoringActivity.touch(vararg points: FloatArray, hold: Long = 0, up: Boolean = true) {
        val view = binding.previewBinding.pixelTouchEventView
        // All events share downTime t; each eventTime is an offset from it.
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, p: FloatArray, at: Long) = view.dispatchTouchEvent(MotionEvent.obtain(t, at, action, p[0], p[1], 0))
        send(MotionEvent.ACTION_DOWN, points[0], t)
        // Move i is sent at t + hold * (i + 1): with two points and hold 150 the moves come at
        // t+150 and t+300, so the finger rests 150 ms on the first point; with hold 0 no move is
        // sent.
        if (hold > 0) points.forEachIndexed { i, p -> send(MotionEvent.ACTION_MOVE, p, t + hold * (i + 1)) }
        // The up follows the last move by 10 ms plus one more hold (t+460 in that example, t+10
        // for a tap); up = false ends with the finger still down.
        if (up) send(MotionEvent.ACTION_UP, points.last(), t + hold * (points.size + 1) + 10)
        idle(100)
    }

    /**
     * A down and, 10 ms later, an up at the cell's mapped centre.
     */
    private fun PixelColoringActivity.tap(cell: BitmapRegion) = touch(at(cell))

    /** Two fingers: [a] stays, the other moves from [b] to [c]. */
    private fun PixelColoringActivity.pinch(a: FloatArray, b: FloatArray, c: FloatArray) {
        val view = binding.previewBinding.pixelTouchEventView
        val t = SystemClock.uptimeMillis()
        // Each event lists every finger still down, with ids 0 and 1 and finger tool type; all
        // share eventTime t + 20.
        fun send(action: Int, vararg p: FloatArray) = view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, action, p.size,
            Array(p.size) { i -> PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(p.size) { i -> PointerCoords().apply { x = p[i][0]; y = p[i][1]; pressure = 1f; size = 1f } }, 0, 0, 1f, 1f, 0, 0, 0, 0))
        send(MotionEvent.ACTION_DOWN, a)
        // Pointer index 1 shifted into the action marks the second finger as the one going down;
        // the same bits on POINTER_UP mark it as the one lifting.
        send(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), a, b)
        // Only pointer 1 moves, from b to c: with a at (100, 150), b at (200, 150) and c at (220,
        // 150) the gap goes from 100 to 120 px, a ratio of 1.2.
        send(MotionEvent.ACTION_MOVE, a, c)
        send(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), a, c)
        send(MotionEvent.ACTION_UP, a)
        idle(100)
    }

    /** Selects 4, the last colour, runs [finishTwoAndThree], and checks that 2 and 3 left the list and only 4 stays selected. */
    private fun PixelColoringActivity.onlyFourStaysSelectedAfter(finishTwoAndThree: () -> Unit) {
        // Position 3 is the fourth entry, number 4, while the list still holds 1, 2, 3 and 4.
        binding.imageCardBinding.colorList.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.ln).performClick()
        idle(100)
        finishTwoAndThree()
        idle(1000)
        // With 2 and 3 gone the list is 1, 4, so the still-selected 4 must sit at index 1 and be
        // the only selected entry.
        assertEquals(listOf(1, 4), colorsAdapter.data.map { it.number })
        assertEquals(listOf(4), colorsAdapter.data.filter { it.selected }.map { it.number })
        assertEquals(1, colorsAdapter.selectedIndex)
    }

    /** Flips a settings switch as the settings screen does. */
    private fun CompoundButton.OnCheckedChangeListener.set(on: Boolean) = onCheckedChanged(CheckBox(app), on)

    /**
     * Saved are the four 4 cells plus one 1 cell: 5 of the 160 numbered cells (140 + 10 + 6 + 4),
     * hence 5f / 160; 4 has no cells left, so the list shows only 1, 2 and 3 and selects the
     * first.
     */
    @Test
    fun loadShowsTheSavedProgressAndACompletePictureOpensTheShareScreen() {
        val cells = PixelPicture(cat, null).numberedCells
        val saved = cells.filter { it.colorNumber == 4 } + cells.first { it.colorNumber == 1 }
        val screen = open(cat, *saved.map { it.index }.toIntArray()).get()
        saved.forEach { assertTrue(screen.picture.tileMap[it.index]!!.painted()) }
        assertEquals(listOf(1, 2, 3), screen.colorsAdapter.data.map { it.number })
        assertTrue(screen.colorsAdapter.data[0].selected)
        assertEquals(screen.colorsAdapter.data[0].color, screen.canvas.selectedColor)
        assertEquals(5f / 160, screen.coloredPercent, 1e-6f)

        val done = "img/flower/daisy.png"
        // Every numbered cell of daisy is saved as painted, so opening it goes straight to
        // ShareActivity for that path and finishes the colouring screen.
        val complete = open(done, *PixelPicture(done, null).numberedCells.map { it.index }.toIntArray()).get()
        TabTestSupport.assertStarts(complete, ShareActivity::class.java, done)
        assertTrue(complete.isFinishing)
    }

    @Test
    fun tapAndDragColourAWrongColourDoesNotCountAndTheViewPansZoomsAndLocates() {
        val screen = open().get()
        val one = screen.canvas.selectedColor
        assertEquals(screen.cells(1)[0].targetColor, one)

        // (7, 3) is a 1 cell, and 1 is the selected number.
        screen.tap(screen.cell(7, 3))
        assertTrue(screen.cell(7, 3).painted())
        // a wrong colour paints nothing and does not count
        screen.tap(screen.cell(3, 6))
        assertEquals(0, screen.cell(3, 6).currentColor)
        assertEquals(listOf(screen.cell(7, 3).index), screen.picture.paintedIndexes)
        assertEquals(1f / 160, screen.coloredPercent, 1e-6f)
        // a long press, then a drag over the row, paints each cell under the finger
        screen.touch(screen.at(screen.cell(2, 4)), screen.at(screen.cell(6, 4)), hold = 150)
        // Cells 2..6 of row 4 are five more, which with (7, 3) makes 6 painted.
        assertTrue((2..6).all { screen.cell(it, 4).painted() })
        assertEquals(6, screen.picture.paintedIndexes.size)

        val canvas = screen.canvas
        // pan: the picture follows the finger
        val x = canvas.getTranslateX()
        val y = canvas.getTranslateY()
        // The finger goes from (100, 100) to (140, 120), a shift of 40 right and 20 down, which
        // the translation must match.
        screen.touch(floatArrayOf(100f, 100f), floatArrayOf(140f, 120f), hold = 20, up = false)
        assertEquals(x + 40f, canvas.getTranslateX(), 0.01f)
        assertEquals(y + 20f, canvas.getTranslateY(), 0.01f)
        // pinch: fingers 100 px apart, then 120
        val scale = canvas.getScaleX()
        screen.pinch(floatArrayOf(100f, 150f), floatArrayOf(200f, 150f), floatArrayOf(220f, 150f))
        assertEquals(scale * 1.2f, canvas.getScaleX(), 0.001f)
        // the zoom buttons: in by 10 %, out by 10 %
        screen.binding.leftButton.performClick()
        // The two buttons compound on the pinched scale: 1.2 x 1.1 x 0.9 = 1.188 times the start.
        assertEquals(scale * 1.2f * 1.1f, canvas.getScaleX(), 0.001f)
        screen.binding.rightButton.performClick()
        assertEquals(scale * 1.2f * 1.1f * 0.9f, canvas.getScaleX(), 0.001f)
        // locate: the last unpainted cell of the selected colour comes to the middle of the canvas
        screen.binding.imageCardBinding.pickerButton.performClick()
        // The expected cell is picked before at() reads the matrix, which by then holds the locate
        // move, so its centre must land within 0.5 px of the canvas centre at midScale.
        val next = screen.picture.cells.last { it.targetColor == one && !it.painted() }
        val middle = screen.at(next)
        assertEquals(canvas.canvasRect!!.exactCenterX(), middle[0], 0.5f)
        assertEquals(canvas.canvasRect!!.exactCenterY(), middle[1], 0.5f)
        assertEquals(screen.picture.midScale, canvas.getScaleX(), 0.001f)
    }

    @Test
    fun theColourListSelectsANumberDropsAFinishedOneAndExpands() {
        val screen = open().get()
        val list = screen.binding.imageCardBinding.colorList
        // SoundEffectManager's private soundPool is read through reflection so Robolectric's
        // shadow can report which sounds played; clearPlayed drops any sound played while the
        // screen opened.
        val pool = SoundEffectManager::class.java.getDeclaredField("soundPool").apply { isAccessible = true }
            .get(SoundEffectManager.Holder.instance) as SoundPool
        shadowOf(pool).clearPlayed()

        // selecting 4 highlights its cells
        list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.ln).performClick()
        idle(100)
        // The four 4 cells at x 7..8, y 8..9.
        val four = screen.cells(4)
        assertEquals(four[0].targetColor, screen.canvas.selectedColor)
        assertEquals(four.toSet(), screen.canvas.selectedColorRegions.toSet())

        // finishing 4: its banner and sound, then it leaves the list and 3 is selected
        four.forEach { screen.tap(it) }
        // The banner shows the number that was finished.
        assertEquals("4", screen.binding.textBinding.textView.text.toString())
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.effect_color_done))
        idle(1000)
        assertEquals(listOf(1, 2, 3), screen.colorsAdapter.data.map { it.number })
        assertEquals(screen.cells(3)[0].targetColor, screen.canvas.selectedColor)

        // the expand button shows every colour, finished ones too; again, only those left
        screen.binding.imageCardBinding.expandButton.performClick()
        idle(700)
        assertEquals(setOf(1, 2, 3, 4), screen.colorsAdapter.data.map { it.number }.toSet())
        // The arrow image is visible while every colour is listed.
        assertEquals(View.VISIBLE, screen.binding.imageCardBinding.arrowImage.visibility)
        screen.binding.imageCardBinding.expandButton.performClick()
        idle(700)
        assertEquals(listOf(1, 2, 3), screen.colorsAdapter.data.map { it.number })
    }

    @Test
    fun theColourPanelStaysOnScreenThroughCollapseAndExpandAndStillColours() {
        val screen = open().get()
        val card = screen.binding.imageCardBinding
        val list = card.colorList
        // A view counts as on screen only if it has a visible rect of its full height, so a button
        // clipped at the edge fails.
        fun onScreen(v: View) = Rect().let { v.getGlobalVisibleRect(it) && it.height() == v.height }
        fun panelOnScreen() = listOf(card.expandButton, card.pickerButton, card.bombButton, list.getChildAt(0)).forEach { assertTrue(onScreen(it)) }
        panelOnScreen()
        // The collapsed panel's offset; listing every colour must move the panel up, to a smaller
        // translationY.
        val remaining = card.rootView.translationY
        // Two rounds show that expand and collapse can repeat without pushing the panel off
        // screen.
        repeat(2) {
            card.expandButton.performClick()
            idle(700)
            panelOnScreen()
            assertTrue(card.rootView.translationY < remaining) // all colours: more of the list shows
            card.expandButton.performClick()
            idle(700)
            panelOnScreen()
        }
        // Position 1 is number 2 in the list 1, 2, 3, 4; the tap afterwards shows that colouring
        // still works once the animations end.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ln).performClick()
        idle(100)
        val two = screen.cells(2)[0]
        screen.tap(two)
        assertTrue(two.painted())
    }

    @Test
    fun toolsArmWhileCountedAndAtZeroTheRewardedAdAddsToTheCount() {
        // props_wand is stored as 0 before the screen opens, so the wand shows AD from the start.
        kv.encode("props_wand", 0)
        val screen = open().get()
        val card = screen.binding.imageCardBinding
        val tool = { screen.binding.previewBinding.pixelTouchEventView.currentTool }

        // bomb (3 to start): armed, the next tap fills the cells around it, the count drops
        card.bombButton.performClick()
        assertTrue(tool() is MultiRegionController)
        screen.tap(screen.cell(2, 1))
        // More than 20 cells painted by one tap shows the fill went well past the single cell (2,
        // 1).
        assertTrue(screen.picture.paintedIndexes.size > 20)
        assertEquals("2", card.bombCount.text.toString())
        // The count is also stored; decodeInt's 3 is only returned if the key is absent.
        assertEquals(2, kv.decodeInt("props_bomb", 3))
        assertTrue(tool() is FingerTool)

        // bucket (3): the connected cells of the tapped colour; a prop works once a second
        Thread.sleep(1000)
        card.bucketButton.performClick()
        assertTrue(tool() is BrushTool)
        // (11, 6) lies in the right-hand 2 block (x 11..12, y 6..7); all four of its cells must
        // fill.
        screen.tap(screen.cell(11, 6))
        assertTrue(listOf(screen.cell(11, 6), screen.cell(12, 6), screen.cell(11, 7), screen.cell(12, 7)).all { it.painted() })
        assertEquals("2", card.bucketCount.text.toString())

        // wand at 0: "AD", and the click offers the rewarded ad instead of arming the wand
        assertEquals("AD", card.wandCount.text.toString())
        card.wandButton.performClick()
        assertTrue(tool() is FingerTool)
        popup<WatchRewardPopup>(screen).findViewById<View>(R.id.ei).performClick()
        idle(500)
        // Once the offer popup has been clicked through, the reward adds one wand: stored count
        // and label both become 1, and the wand is not yet armed.
        assertEquals(1, kv.decodeInt("props_wand", 2))
        assertEquals("1", card.wandCount.text.toString())
        popup<RewardEarnPopup>(screen)

        // the earned wand finishes the tapped colour (3), which leaves the list
        Thread.sleep(1000)
        card.wandButton.performClick()
        assertTrue(tool() is SingleRegionController)
        // (1, 10) is a 3 cell, row 10 holding all six 3 cells.
        screen.tap(screen.cell(1, 10))
        assertTrue(screen.cells(3).all { it.painted() })
        // Spending the only wand brings the count back to 0, so the label shows AD again.
        assertEquals("AD", card.wandCount.text.toString())
        idle(1000)
        assertFalse(screen.colorsAdapter.data.any { it.number == 3 })
    }

    @Test
    fun twoColoursBeforeTheSelectedOneFinishTogetherAndOnlyTheSelectedOneStaysSelected() {
        // Two wands: one for 2 and one for 3.
        kv.encode("props_wand", 2)
        val screen = open().get()
        val card = screen.binding.imageCardBinding
        screen.onlyFourStaysSelectedAfter {
            // the wand finishes 2, then 3 while 2 is still leaving the list
            card.wandButton.performClick()
            // (3, 6) is a 2 cell, so the armed wand finishes colour 2.
            screen.tap(screen.cell(3, 6))
            Thread.sleep(1000)
            card.wandButton.performClick()
            screen.tap(screen.cell(1, 10))
        }
    }

    @Test
    fun twoColoursBeforeTheSelectedOneFinishingInOneFrameLeaveOnlyTheSelectedOneSelected() {
        val screen = open().get()
        screen.onlyFourStaysSelectedAfter {
            // both removal animations end in the same frame, before either queued reselection runs
            screen.colorsAdapter.onColorFinished(1)
            screen.colorsAdapter.onColorFinished(2)
        }
    }

    @Test
    fun thePropsTipComesAfter30sAndFastColourFollowsRemoteConfig() {
        // With fast_color set to "1" as a remote-config default the fast-colour layout shows; the
        // last two lines reset the defaults and expect it gone on a new open.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("fast_color" to "1"))
        val screen = open().get()
        val card = screen.binding.imageCardBinding
        assertEquals(View.VISIBLE, card.fastColorLayout.visibility)

        // the tip slides in after 30 s; tapping it offers its prop
        assertNotEquals(View.VISIBLE, screen.binding.overlayBinding.root.visibility)
        // 30 100 ms: the 30 s delay plus a 100 ms margin.
        idle(30_100)
        assertEquals(View.VISIBLE, screen.binding.overlayBinding.root.visibility)
        screen.binding.overlayBinding.overlayLayout.performClick()
        popup<WatchRewardPopup>(screen).findViewById<View>(R.id.dy).performClick()
        idle(100)
        // After the offer popup is dismissed the screen holds no watchAdsPopup.
        assertEquals(null, screen.watchAdsPopup)

        // fast colour at 0: once an offer was seen, the ad plays at once and earns one
        card.fastColorImage.performClick()
        idle(500)
        assertEquals(1, kv.decodeInt("props_fast", 0))
        popup<RewardEarnPopup>(screen)
        // it colours every cell, and the colours it finishes leave the list
        card.fastColorImage.performClick()
        assertEquals(0, kv.decodeInt("props_fast", 0))
        // Fast colour paints all 160 numbered cells, so after the wait no colour is left in the
        // list.
        assertEquals(160, screen.picture.paintedIndexes.size)
        idle(1000)
        assertEquals(0, screen.colorsAdapter.data.size)

        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        assertEquals(View.GONE, open().get().binding.imageCardBinding.fastColorLayout.visibility)
    }

    @Test
    fun theGuideShowsOnceAndLogsItsButtons() {
        // 0 lets the guide show on this first open; @Before stored 1.
        kv.encode("show_color_guide", 0)
        val first = open()
        idle(200)
        popup<GuidePopup>(first.get()).findViewById<View>(R.id.e0).performClick()
        idle(100)
        // The mName of each click_common event, in logged order; only the color_guide ones are
        // compared.
        val clicks = FirebaseAnalytics.loggedEvents.filter { it.first == "click_common" }.map { it.second.getString("mName")!! }
        assertEquals(listOf("color_guide_show", "color_guide_continue", "color_guide_close"), clicks.filter { it.startsWith("color_guide") })
        // The presenter's subscriptions are captured before destroy; afterwards each must be
        // disposed, and the list must not be empty so the check cannot pass vacuously.
        val timers = first.get().pixelPresenter.subscriptions
        first.pause().stop().destroy()
        assertTrue(timers.isNotEmpty() && timers.all { (it as Disposable).isDisposed })

        // The first open changed the stored flag, so this open must show no guide.
        val second = open().get()
        idle(300)
        // popup<GuidePopup> throws when no guide is showing, so a failed call is the expected
        // result.
        assertTrue(runCatching { popup<GuidePopup>(second) }.isFailure)
    }

    @Test
    fun musicVibrationHighlightAndPreviewFollowTheirSwitches() {
        // Every media file reports a 60 000 ms duration, so ShadowMediaPlayer can play the music.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // Clears any player an earlier test left, so the player read below is this screen's.
        BgmPlayer.Holder.instance.mediaPlayer = null
        BgmSwitchListener().set(true)
        val controller = open()
        val screen = controller.get()
        idle(500)
        val music = BgmPlayer.Holder.instance.mediaPlayer!!
        assertTrue(music.isPlaying)
        controller.pause()
        assertFalse(music.isPlaying)
        // The switch is turned off while paused, so resume must not start the music again.
        BgmSwitchListener().set(false)
        controller.resume()
        idle(600)
        assertFalse(music.isPlaying)

        // vibration on a long press
        val vibrator = shadowOf(screen.getSystemService(Vibrator::class.java))
        VibrateSwitchListener().set(false)
        // A 150 ms hold on a single cell, the same timing as the drag above but without moving;
        // with the switch on this records a 40 ms vibration.
        screen.touch(screen.at(screen.cell(5, 3)), screen.at(screen.cell(5, 3)), hold = 150)
        assertEquals(0L, vibrator.milliseconds)
        VibrateSwitchListener().set(true)
        screen.touch(screen.at(screen.cell(6, 3)), screen.at(screen.cell(6, 3)), hold = 150)
        assertEquals(40L, vibrator.milliseconds)

        // highlight: the unpainted cells of the selected number are drawn dark grey
        val grey = screen.binding.previewBinding.grayBitmapView
        // Draws the grey view into a Canvas that only records the paint colour of the drawRect
        // whose rect equals the cell's; 0 if that cell was not drawn.
        fun greyAt(cell: BitmapRegion): Int {
            var color = 0
            grey.draw(object : Canvas() {
                override fun drawRect(r: Rect, paint: Paint) { if (r == cell.rect) color = paint.color }
            })
            return color
        }
        HighlightSwitchListener().set(true)
        // (7, 3) is an unpainted 1 cell, and 1 is the selected number.
        assertEquals(Color.parseColor("#666666"), greyAt(screen.cell(7, 3)))
        HighlightSwitchListener().set(false)
        assertNotEquals(Color.parseColor("#666666"), greyAt(screen.cell(7, 3)))

        // preview: the minimap shows past the middle zoom only while switched on
        val preview = screen.binding.previewBinding.previewBitmapView.parent as View
        SwitchPreviewListener().set(false)
        // Two zoom-ins (1.1 x 1.1 = 1.21 of the start scale) with preview off leave the minimap
        // hidden; a third with it on shows it.
        screen.binding.leftButton.performClick()
        screen.binding.leftButton.performClick()
        assertEquals(View.INVISIBLE, preview.visibility)
        SwitchPreviewListener().set(true)
        screen.binding.leftButton.performClick()
        assertEquals(View.VISIBLE, preview.visibility)
    }

    @Test
    fun pauseAndBackSaveTheProgressAndReopeningShowsIt() {
        // Events records EventBus posts; it is unregistered at the end because the default
        // EventBus is shared across tests.
        val events = TabTestSupport.Events()
        EventBus.getDefault().register(events)
        val controller = open()
        val screen = controller.get()
        val first = screen.cell(7, 3).index
        val second = screen.cell(8, 3).index

        screen.tap(screen.cell(7, 3))
        controller.pause()
        // The save lands after pause; waitUntil polls until the Realm row for cat exists.
        TabTestSupport.waitUntil("the autosave") { savedState() != null }
        assertEquals("[$first]", savedState()!!.pixelOrderJson)
        controller.resume()
        screen.tap(screen.cell(8, 3))
        screen.binding.imagesBinding.backButton.performClick()
        TabTestSupport.waitUntil("leaving") { screen.isFinishing }
        assertEquals(1, savedState()!!.state)
        // After back the row holds state 1 and both indexes in the order they were painted.
        assertEquals("[$first,$second]", savedState()!!.pixelOrderJson)
        // Two UPDATE_COLORING posts for cat by this point.
        assertEquals(listOf(cat, cat), events.paths(MessageEvent.MessageType.UPDATE_COLORING))
        // the reminder of an unfinished picture
        assertEquals(cat, kv.decodeString("icon_notify", ""))
        assertTrue(File(app.filesDir, "pic_notify.png").exists())
        // Exactly one enqueued work carries the tag_notify_unfinish tag; get waits at most 5 s for
        // the query.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("tag_notify_unfinish").get(5, TimeUnit.SECONDS)
            .count { it.state == WorkInfo.State.ENQUEUED })
        controller.stop().destroy()
        EventBus.getDefault().unregister(events)

        val again = open().get()
        // The reopen reads the saved order back: 2 of 160 cells.
        assertEquals(listOf(first, second), again.picture.paintedIndexes)
        assertTrue(again.cell(7, 3).painted() && again.cell(8, 3).painted())
        assertEquals(2f / 160, again.coloredPercent, 1e-6f)
    }

    @Test
    fun theLastCellCelebratesThenTheShareScreenOpensAndTheWorkIsFinished() {
        val cells = PixelPicture(cat, null).numberedCells
        val last = cells.first { it.colorNumber == 4 }
        // Every numbered cell but one 4 cell is saved, so only 4 remains in the list and one tap
        // finishes the picture.
        val controller = open(cat, *cells.filter { it !== last }.map { it.index }.toIntArray())
        val screen = controller.get()
        assertEquals(listOf(4), screen.colorsAdapter.data.map { it.number })

        screen.tap(screen.picture.tileMap[last.index]!!)
        assertEquals(1f, screen.coloredPercent)
        assertEquals(View.VISIBLE, screen.binding.celebrateAnimation.visibility)
        TabTestSupport.assertStarts(screen, ShareActivity::class.java, cat)
        assertTrue(screen.isFinishing)
        // Pausing after the finish saves the work with state 2, where the back test saw 1 for an
        // unfinished one.
        controller.pause()
        TabTestSupport.waitUntil("the finished work") { savedState()?.state == 2 }
    }
}
