/*
 * Taps three tools on the cat picture through EngineFixture and checks which cells end up painted,
 * a cell counting as painted when its current colour equals its target colour. Cells are numbered
 * row by row, 16 to a row, so index / 16 is the row and index % 16 the column, and the tap
 * arguments are column then row.
 */
package region

import game.EngineFixture
import k.BrushTool
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PropToolsTest {
    private fun painted(fx: EngineFixture) =
        fx.picture.numberedCells.filter { it.currentColor == it.targetColor }.map { it.index }.toSet()

    @Test
    fun bombFillsItsBrushWithoutWrapping() {
        val fx = EngineFixture("img/animal/cat.png")
        assertEquals(1, fx.tap(MultiRegionController(fx.controller, null, false), 1, 8))
        // rows 0-2 away: 7 cells each side, 3-4 away: 6, 5: 5, 6: 4, 7: 2; clipped at the left edge
        val radius = intArrayOf(7, 7, 7, 6, 6, 5, 4, 2)
        // For the tap at column 1, row 8: row 8 (dy 0) keeps columns 0 to 8, rows 1 and 15 (dy 7)
        // keep columns 0 to 3, and row 0 (dy 8) is left out.
        val expected = fx.picture.numberedCells.filter {
            val dy = Math.abs(it.index / 16 - 8)
            dy <= 7 && it.index % 16 <= 1 + radius[dy]
        }.map { it.index }.toSet()
        assertEquals(expected, painted(fx))
        assertEquals(expected.size, fx.picture.paintedIndexes.size)
    }

    @Test
    fun wandFillsEveryCellOfTheColour() {
        val fx = EngineFixture("img/animal/cat.png")
        val dark = fx.cell(3, 6).targetColor
        assertEquals(1, fx.tap(SingleRegionController(fx.controller, null, false), 3, 6))
        assertEquals(fx.picture.numberedCells.filter { it.targetColor == dark }.map { it.index }.toSet(), painted(fx))
        assertEquals(10, painted(fx).size)
        // the finished colour (number 2) is reported to the screen
        assertEquals(listOf(2), fx.finishedColors)
    }

    @Test
    fun bucketFillsTheConnectedCellsOfTheColour() {
        val fx = EngineFixture("img/animal/cat.png")
        assertEquals(1, fx.tap(BrushTool(fx.controller, null, false), 3, 6))
        // the left eye only: not the right eye nor the mouth of the same colour
        assertEquals(setOf(6 * 16 + 3, 6 * 16 + 4, 7 * 16 + 3, 7 * 16 + 4), painted(fx))
    }
}
