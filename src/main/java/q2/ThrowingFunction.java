/*
 * A function from T to R whose apply may throw checked exceptions.
 */
package q2;

public interface ThrowingFunction<T, R> {
    R apply(T result) throws Exception;
}
