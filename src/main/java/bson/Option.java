/*
 * A value that may be absent: NONE is a shared empty instance whose get throws
 * NoSuchElementException, and Some wraps any value, null included, and is never empty, so callers
 * test isEmpty before get.
 */
package bson;

import java.util.NoSuchElementException;

public abstract class Option<T> {
    public static final Option<Object> NONE = new Option<>() {
        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public Object get() {
            throw new NoSuchElementException(".get call on None!");
        }
    };

    /**
     * Only NONE uses this; Some overrides it.
     */
    @Override
    public String toString() {
        return "None";
    }

    public abstract boolean isEmpty();

    public abstract T get();

    public static final class Some<T> extends Option<T> {

        public final T value;

        public Some(T value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.format("Some(%s)", this.value);
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public T get() {
            return value;
        }
    }
}
