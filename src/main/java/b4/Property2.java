/*
 * Models a property read from two receivers, D and E; the property, its getter and getDelegate all
 * take both.
 */
package b4;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public interface Property2<D, E, V> extends KProperty<V>, Function2<D, E, V>  {
    Object getDelegate(D instance, E receiver);

    @NotNull
    Property2.Getter<D, E, V> getGetter();

    interface Getter<D, E, V> extends Accessor<V>, Function2<D, E, V>  {
    }
}
