/*
 * Extends the one-receiver property with a setter taking the receiver and the new value, returning
 * Unit.
 */
package b4;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public interface MutableProperty1<T, V> extends Property1<T, V>, KProperty<V>   {
    @NotNull
    MutableProperty1.Setter<T, V> getSetter();

    interface Setter<T, V> extends UnitCallable<V>, Function2<T, V, Unit>   {}
}
