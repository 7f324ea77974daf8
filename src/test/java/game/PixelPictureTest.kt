/*
 * Checks how an asset picture becomes numbered colour groups and cells, and that a replay shape is
 * scaled to the cell size.
 */
package game

import android.graphics.Bitmap
import android.graphics.Color
import b1.Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PixelPictureTest {
    @Test
    fun pictureBecomesNumberedColoursMostFrequentFirst() {
        // Null for the saved encoding gives a fresh picture with no painted cells.
        val picture = PixelPicture("img/animal/cat.png", null)
        // cat.png: 140 orange, 10 dark, 6 light grey, 4 pink cells, the rest transparent
        assertEquals(listOf(1, 2, 3, 4), picture.remainingColors.map { it.number })
        // The counts sum to 160, matching numberedCells and totalPixelCount, while all 256 cells
        // of the 16 × 16 grid are kept.
        assertEquals(listOf(140, 10, 6, 4), picture.remainingColors.map { it.pixelCount })
        assertEquals(Color.rgb(255, 152, 0), picture.remainingColors[0].color)
        assertEquals(256, picture.cells.size)
        assertEquals(160, picture.numberedCells.size)
        assertEquals(160, picture.totalPixelCount)
        // a transparent corner cell has no number; the cat's body has number 1
        assertEquals(-1, picture.tileMap[0]!!.colorNumber)
        // Key 4 * 16 + 5 is the cell at x = 5, y = 4.
        assertEquals(1, picture.tileMap[4 * 16 + 5]!!.colorNumber)
        assertEquals(0, picture.paintedIndexes.size)
        assertEquals(0, picture.remainingColors[0].compareTo(picture.remainingColors[0]))

        // daisy.png: white petals get no number either; only the yellow and orange centre do
        val daisy = PixelPicture("img/flower/daisy.png", null)
        // 28 + 4 = 32 numbered cells in two colour groups.
        assertEquals(listOf(28, 4), daisy.remainingColors.map { it.pixelCount })
        assertEquals(-1, daisy.tileMap[1 * 16 + 6]!!.colorNumber)
        assertEquals(32, daisy.numberedCells.size)
    }

    @Test
    fun replayShapesScaleToTheWholeCell() {
        // A 1 × 1 bitmap scaled by 4 in both directions comes out 4 × 4.
        val shape = Utils.scaleBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 4f, 4f)
        assertEquals(listOf(4, 4), listOf(shape.width, shape.height))
    }
}
