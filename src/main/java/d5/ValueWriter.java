/*
 * Contract for writing one value to a JsonWriter.
 */
package d5;

public interface ValueWriter<T> { void write(Object value, final JsonWriter json); }
