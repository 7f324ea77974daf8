/*
 * Saves a partly coloured picture through PixelStateStore into Realm and loads it back, checking
 * that its painted cells come back.
 */
package h

import android.os.Looper
import com.fasterxml.jackson.databind.ObjectMapper
import game.EngineFixture
import game.PixelPicture
import io.realm.Realm
import k.BrushTool
import kotlin.jvm.internal.Ref
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.bean.PixelState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PixelStateStoreTest {
    @Test
    fun savedProgressLoadsBackIntoANewPicture() {
        val path = "img/animal/cat.png"
        val fx = EngineFixture(path)
        fx.tap(BrushTool(fx.controller, null, false), 3, 6)
        val picture = fx.picture
        val mapper = ObjectMapper()
        // The record holds the painted indexes and colour info as JSON, with the painted and total
        // counts.
        val record = DrawWorkProperty(mapper.writeValueAsString(picture.paintedIndexes), path,
            picture.paintedIndexes.size, picture.totalPixelCount, null, mapper.writeValueAsString(picture.colorInfo), 0)
        val realm = Realm.getDefaultInstance()
        PixelStateStore.saveState(record, realm,
            SaveCallbackArgs(picture, false, Ref.ObjectRef<PixelColoringActivity>(), PixelColoringPresenter(), false))
        // Drains the main looper so whatever the save queued there runs before the query.
        shadowOf(Looper.getMainLooper()).idle()

        val state = realm.where(PixelState::class.java).equalTo("path", path).findFirst()!!
        // State 1 is the in-progress value that PixelLoadListener draws as a partly coloured
        // thumbnail.
        assertEquals(1, state.state)
        val loaded = PixelPicture(path, PixelStateStore.toEncoding(state))
        assertEquals(picture.paintedIndexes, loaded.paintedIndexes)
        // Exactly the saved indexes come back painted, as cells whose current colour equals their
        // target.
        assertEquals(picture.paintedIndexes.toSet(), loaded.numberedCells.filter { it.currentColor == it.targetColor }.map { it.index }.toSet())
        // The one brush tap on (3, 6) left 4 filled pixels.
        assertEquals(4, loaded.filledPixels)
    }
}
