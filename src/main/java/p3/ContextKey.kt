package p3

import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

/**
 * Base class for keys of context elements whose types share the base type [B].
 *
 * @param B the shared base type of all elements used with this key
 * @param E the type of elements associated with this key
 * @param safeCast casts an element to [E], or returns `null` when it is not one
 * @param baseKey the key of the base type; when it is itself a [ContextKey], its topmost key is kept
 */
abstract class ContextKey<B : Element, E : B>(
    baseKey: Key<B>,
    internal val safeCast: (Element) -> E?
) : Key<E> {
    /**
     * Keys built on other ContextKeys collapse to the first non-ContextKey base, so every key in a
     * chain shares one topmost key.
     */
    internal val topmostKey: Key<*> = when (baseKey) {
        is ContextKey<*, *> -> baseKey.topmostKey
        else -> baseKey
    }
}
