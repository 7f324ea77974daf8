/*
 * Meant for Realm.executeTransaction: every row whose path field equals path is removed, and none
 * matching is a no-op.
 */
package u4

import io.realm.Realm
import net.lorsalin.allamazing.bean.PixelState

/** Deletes every stored PixelState of [path]. */
class PathTransaction(private val path: String) : Realm.Transaction {

    override fun execute(realm: Realm) {
        realm.where(PixelState::class.java).equalTo("path", path).findAll().deleteAllFromRealm()
    }
}
