/*
 * Extends the receiver-less property with a setter that takes the new value alone and returns
 * Unit.
 */
package b4;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface MutableProperty0<V> extends KProperty0<V>, KProperty<V>  {
    @NotNull
    MutableProperty0.Setter<V> getSetter();

    interface Setter<V> extends UnitCallable<V>, Function1<V, Unit> {
    }
}
