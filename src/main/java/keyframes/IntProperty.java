/*
 * Turns android Property.set into a typed int call: the value is unboxed and passed first, and the
 * target is passed second without a cast, so a null value throws NullPointerException; subclasses
 * still supply get, which Property leaves abstract.
 */
package keyframes;

import android.util.Property;

public abstract class IntProperty<T> extends Property {
    @Override
    public final void set(Object object, Object value) {
        applyValue((Integer) value, object);
    }

    public IntProperty(String name) {
        super(Integer.class, name);
    }

    public abstract void applyValue(int value, Object target);
}
