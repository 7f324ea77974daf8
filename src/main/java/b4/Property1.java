/*
 * Models a property read from one receiver of type T: both the property and its getter map T to V.
 */
package b4;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface Property1<T, V> extends KProperty<V>, Function1<T, V>  {
    Object getDelegate(T instance);

    @NotNull
    Property1.Getter<T, V> getGetter();

    interface Getter<T, V> extends Accessor<V>, Function1<T, V>  {}
}
