/*
 * A consumer of T whose accept may throw any checked Exception.
 */
package q2;

public interface ThrowingConsumer<T> {
    void accept(T object) throws Exception;
}
