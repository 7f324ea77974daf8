package b4;

public interface KProperty<V> extends KCallable<V> {
    /**
     * Returns true if this property has been declared `lateinit`.
     */
    boolean isLateinit();

    /**
     * Returns true if this property has been declared `const`.
     */
    boolean isConst();

    /**
     * Common base for property getters and setters, which can be called like functions.
     */
    interface Accessor<V> extends FunctionLike<V> {}
}
