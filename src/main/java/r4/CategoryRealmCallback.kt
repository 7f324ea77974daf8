package r4

import io.realm.RealmResults
import net.lorsalin.allamazing.bean.PixelState

/**
 * Forwards each loaded result to the fragment's updateStates.
 */
class CategoryRealmCallback(val fragment:CategoryFragment): (RealmResults<PixelState>) -> Unit {
    override fun invoke(it: RealmResults<PixelState>) {
        fragment.updateStates(it)
    }
}
