/*
 * Each iteration reruns the suspending builder block through sequence(), so every iterator starts
 * from the block's beginning.
 */
package c4

import kotlin.sequences.SequenceScope

class BuilderSequence(val block: suspend SequenceScope<Any?>.() -> Unit): Sequence<Any?>{
    override fun iterator(): Iterator<Any?> {
        return  sequence (block).iterator()
    }
}
