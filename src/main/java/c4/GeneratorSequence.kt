/*
 * Produces a chain that starts from getInitialValue and applies getNextValue to the last element
 * until either function returns null. Each iterator() builds a new GeneratorIterator, so
 * getInitialValue runs again on every iteration. Values are computed lazily, and hasNext caches
 * the pending one in current.
 */
package c4

import java.util.NoSuchElementException

class GeneratorSequence<T: Any>(val getInitialValue: ()-> T?, val getNextValue: (T)->T?): Sequence<T>{

    override fun iterator(): Iterator<T> {
        class GeneratorIterator: Iterator<T>{

            var state= -2 //-2尚未计算初始值，-1需要计算next，1是已经算出了next，0则已经结束
            var current:T? =null
            /**
             * With initial 1 and next { if (it < 8) it * 2 else null }, the states give 1, 2, 4, 8
             * and then 0, because getNextValue(8) returns null.
             */
            fun computeNext(){

                state =
                    if (state == -2)
                {
                        val initialValue = getInitialValue()
                        current = initialValue
                        if (initialValue==null)
                        0
                        else
                        1
                    }
                    else {
                        // current is non-null here, because state -1 is only set by next after a
                        // non-null value was returned.
                        val nextValue = getNextValue(current!!)
                        current = nextValue
                        if (nextValue == null)
                            0
                        else
                            1
                    }
            }

            override fun hasNext(): Boolean {
                // Both -2 and -1 need computing; once the state is 1, further hasNext calls leave
                // current untouched.
                if (state<0){
                    computeNext()
                }
                return state ==1
            }

            override fun next(): T {
                if (state<0)
                    computeNext()
                if (state ==0)
                    throw NoSuchElementException()
                val result = current!!
                // Setting -1 instead of -2 makes the next computation call getNextValue on the
                // value just returned.
                state=-1
                return result
            }

        }
        return GeneratorIterator()
    }

}
