/*
 * Paints whole pictures tap by tap with FingerTool and checks the per-colour and whole-picture
 * completion callbacks.
 */
package h

import game.EngineFixture
import k.FingerTool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PixelCanvasControllerTest {
    @Test
    fun colourFinishesThenPictureCompletes() {
        val fx = EngineFixture("img/animal/cat.png")
        val finger = FingerTool(fx.controller, null, false)
        // Groups go least frequent first, so the cat's colours finish as 4, 3, 2, 1; selecting
        // each group's colour first lets every tap count.
        for (group in fx.picture.remainingColors.reversed()) {
            fx.controller.setSelectedColor(group.color)
            fx.picture.numberedCells.filter { it.targetColor == group.color }.forEach {
                // index % 16 and index / 16 turn a cell index back into x and y.
                fx.tap(finger, it.index % 16, it.index / 16)
            }
            assertEquals(group.number, fx.finishedColors.last())
            assertEquals(group.pixelCount, group.paintedCount)
            assertFalse(fx.controller.canExpand())
        }
        assertEquals(listOf(4, 3, 2, 1), fx.finishedColors)
        // 160 is the cat's number of numbered cells.
        assertEquals(160, fx.progress.last())
        assertTrue(fx.controller.completed)
        assertTrue(fx.invalidated)
        assertTrue(fx.viewRefreshes > 0)
    }

    @Test
    fun pictureCompletesBeforeAnyPixelViewIsAdded() {
        val fx = EngineFixture("img/flower/daisy.png", withView = false)
        // Completion must not depend on a pixel view being attached.
        fx.picture.numberedCells.forEach { fx.controller.setSelectedColor(it.targetColor); fx.tap(FingerTool(fx.controller, null, false), it.index % 16, it.index / 16) }
        assertTrue(fx.controller.completed)
    }
}
