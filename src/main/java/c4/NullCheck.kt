/*
 * Function object answering whether its argument is null; passed to FilteringSequence, it keeps
 * only non-null items.
 */
package c4

internal object NullCheck: ((Any?)->Boolean) {
    override fun invoke(p1: Any?): Boolean {
        return p1 == null
    }

}
