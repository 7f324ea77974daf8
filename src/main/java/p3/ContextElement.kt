package p3

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

/**
 * Base class for context elements with a fixed key. See [ContextKey].
 *
 * @param key the specific key for this element
 */
abstract class ContextElement(final override val key: Key<*>) : Element {

    /**
     * Calculates a new coroutine context by including this element.
     */
    final override fun plus(context: CoroutineContext): CoroutineContext = super.plus(context)

    /**
     * Treats this element as a one-element context, so the operation runs exactly once, with
     * initial and this.
     */
    final override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(initial, this)
}
