/*
 * Adds a setter to a two-receiver property, a Function3 over both receivers and the new value that
 * returns Unit.
 */
package b4;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

public interface KMutableProperty2<D, E, V> extends Property2<D, E, V>, KProperty<V>  {
    @NotNull
    KMutableProperty2.Setter<D, E, V> getSetter();

    interface Setter<D, E, V> extends UnitCallable<V>, Function3<D, E, V, Unit>  {
    }
}
