/*
 * Models a property with no receiver: reading it and calling its getter are zero-argument calls.
 */
package b4;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface KProperty0<V> extends KProperty<V>, Function0<V> {
    Object getDelegate();

    @NotNull
    KProperty0.Getter<V> getGetter();

    interface Getter<V> extends Accessor<V>, Function0<V> {
    }
}
