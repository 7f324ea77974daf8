/*
 * Lazily yields only the items for which the predicate returns false. The iterator looks ahead one
 * element and caches it, so hasNext and next may be called in any order. nextState is -1 when
 * nothing is computed, 1 when nextItem holds a pending match, and 0 once the source is exhausted.
 */
package c4

import java.util.NoSuchElementException

class FilteringSequence<T>(val sequence: Sequence<T>, val predicate:(T)->Boolean): Sequence<T>{
    override fun iterator(): Iterator<T> {
        return object:Iterator<T> {
            /**
             * One source iterator per call to iterator(), so each iteration of this sequence walks
             * the source again from the start.
             */
            val iterator = sequence.iterator()
            var nextState: Int= -1
            var nextItem: T? = null

            /**
             * Advances the source until an item fails the predicate; with source 1,2,3 and
             * predicate { it % 2 == 0 }, the first call caches 1 and the next call skips 2 and
             * caches 3.
             */
            private fun calcNext() {
                while (iterator.hasNext()) {
                    var item = iterator.next()
                    if (predicate(item)==false) {
                        nextItem =item
                        nextState = 1
                        return
                    }

                }
                // Once reached, state 0 is final, because neither hasNext nor next recomputes
                // unless the state is -1.
                nextState = 0
            }

            override fun next(): T {
                if (nextState == -1) {
                    calcNext()
                }
                when(nextState){
                    1->
                    {
                        var res = nextItem
                        // Dropping the reference and resetting to -1 makes the following call
                        // fetch a fresh item instead of returning this one again.
                        nextItem =null
                        nextState= -1
                        return res as T
                    }
                    0-> throw NoSuchElementException()
                }
                throw IllegalStateException()

            }

            override fun hasNext(): Boolean {

                // Repeated hasNext calls are idempotent: after the first call the state is 0 or 1,
                // so the source is not advanced again.
                if (nextState == -1) {
                    calcNext()
                }
                return nextState == 1
            }

        }
    }
}
