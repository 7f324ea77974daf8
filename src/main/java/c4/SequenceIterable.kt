/*
 * Exposes a sequence as an Iterable, so for-loops and collection functions can walk it; each
 * iterator() call delegates directly.
 */
package c4

class SequenceIterable(val sequence: Sequence<Any?>) : Iterable<Any?>{
    override fun iterator(): Iterator<Any?> {
        return sequence.iterator()
    }

}
