/*
 * Hands out the wrapped sequence's iterator once; getAndSet clears the reference atomically, so
 * any later iterator() call, concurrent ones included, throws.
 */
package c4

import java.util.concurrent.atomic.AtomicReference

class ConsumeOnceSequence<T> (sequence: Sequence<T>): Sequence<T> {
    private val  sequenceRef = AtomicReference<Sequence<T>?>(sequence)
    override fun iterator(): Iterator<T> {
        return sequenceRef.getAndSet(null)?.iterator()?:throw IllegalStateException("This sequence can be consumed only once.")
    }
}
