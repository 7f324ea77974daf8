/*
 * Turns android Property.set into a typed float call: set casts the target to T and unboxes the
 * value into applyValue, so a null value throws NullPointerException; subclasses still supply get,
 * which Property leaves abstract.
 */
package keyframes;

import android.util.Property;

public abstract class FloatProperty<T> extends Property {
    @Override
    public final void set(Object object, Object value) {
        applyValue((T) object, (Float) value);
    }

    public FloatProperty(String name) {
        super(Float.class, name);
    }

    public abstract void applyValue(T t, float value);
}
