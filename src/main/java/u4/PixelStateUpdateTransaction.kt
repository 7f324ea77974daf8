/*
 * Only the first stored row with that path is overwritten; if there is none, or it is no longer
 * valid, nothing is written and no row is created.
 */
package u4

import io.realm.Realm
import net.lorsalin.allamazing.bean.PixelState

/** Copies [pixelState] into the stored PixelState with the same path. */
class PixelStateUpdateTransaction(private val pixelState: PixelState) : Realm.Transaction {

    override fun execute(realm: Realm) {
        val stored = realm.where(PixelState::class.java).equalTo("path", pixelState.path).findFirst()
        if (stored != null && stored.isValid) {
            stored.copyData(pixelState)
        }
    }
}
