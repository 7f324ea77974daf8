/*
 * Taps with FingerTool while the eye's colour is selected, checking which taps are refused.
 */
package k

import game.EngineFixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FingerToolTest {
    @Test
    fun rightColourFillsAndCountsWrongColourDoesNot() {
        val fx = EngineFixture("img/animal/cat.png")
        val finger = FingerTool(fx.controller, null, false)
        val eye = fx.cell(3, 6)
        val body = fx.cell(5, 4)
        fx.controller.setSelectedColor(eye.targetColor)

        // -1 marks a refused tap: the body cell stays at current colour 0 and no progress is
        // reported.
        assertEquals(-1, fx.tap(finger, 5, 4))
        assertEquals(0, body.currentColor)
        assertTrue(fx.progress.isEmpty())

        assertEquals(2, fx.tap(finger, 3, 6))
        assertEquals(eye.targetColor, eye.currentColor)
        assertEquals(listOf(eye.index), fx.picture.paintedIndexes)
        assertEquals(listOf(1), fx.progress)
        // A second tap on the painted cell is refused too, so it isn't counted twice.
        assertEquals(-1, fx.tap(finger, 3, 6))
    }
}
