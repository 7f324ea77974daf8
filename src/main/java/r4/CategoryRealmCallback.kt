package r4

import io.realm.realm_2

/**
 * Forwards each loaded result to the fragment's onResultsLoaded.
 */
class CategoryRealmCallback(val fragment:CategoryFragment): (realm_2) -> Unit {
    override fun invoke(it: realm_2) {
        fragment.onResultsLoaded(it)
    }
}
