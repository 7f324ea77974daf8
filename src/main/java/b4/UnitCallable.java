/*
 * Callables whose invocation returns Unit; every setter type in this package extends it.
 */
package b4;

import kotlin.Unit;

public interface UnitCallable<V> extends FunctionLike<Unit>   {}
